package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface HeaderProvider {
}
