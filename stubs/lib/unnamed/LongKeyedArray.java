package unnamed;

import androidx.collection.LongSparseArray;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class LongKeyedArray<V> extends LongSparseArray<V> {
}
