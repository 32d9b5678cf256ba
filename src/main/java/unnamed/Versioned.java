package unnamed;

/**
 * Describes a comparable, versioned field: its value and wire kinds, number and merging behavior.
 */
public interface Versioned<T extends Versioned<T>> extends Comparable<T> {
    ValueKind valueKind();

    WireKind wireKind();

    boolean isCompact();

    MergeTarget mergeFrom(MergeTarget map, MergeSource tree);

    MergeValue merge(MergeValue versionedKeys, MergeValue array);

    int number();

    boolean isMultiple();
}
