package unnamed;

import java.util.AbstractMap;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class FrozenMap<K, V> extends AbstractMap<K, V> {
}
