/*
 * Self-typed, comparable descriptor exposing a number, value and wire kinds, compactness,
 * multiplicity and two merge operations.
 */
package unnamed;

public interface Versioned<T extends Versioned<T>> extends Comparable<T> {
    ValueKind valueKind();

    WireKind wireKind();

    boolean isCompact();

    MergeTarget mergeFrom(MergeTarget to, MergeSource from);

    MergeValue merge(MergeValue to, MergeValue from);

    int number();

    boolean isMultiple();
}
