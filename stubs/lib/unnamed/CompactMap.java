package unnamed;

import androidx.collection.ArrayMap;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class CompactMap<K, V> extends ArrayMap<K, V> {
}
