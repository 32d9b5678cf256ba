// Smallest declaration of a GMS ads internal type that only the in-tree ads internals (FragmentHost) name;
// nothing runs it.
package unnamed;

public interface mx0 {
}
