package unnamed;

import java.util.Iterator;

/**
 * Key set backed by a map and its ordered key list; size comes from the map.
 */
public final class KeySetView<K> extends FrozenSet<K> {
    public final transient FrozenMap<K, ?> map;
    public final transient FrozenList<K> keyList;

    public KeySetView(FrozenMap<K, ?> map, FrozenList<K> keyList) {
        this.map = map;
        this.keyList = keyList;
    }

    @Override
    public final int copyIntoArray(Object[] array, int offset) {
        return keyList.copyIntoArray(array, offset);
    }

    @Override
    public final ReadOnlyIterator<K> readOnlyIterator() {
        return (ReadOnlyIterator) keyList.iterator();
    }

    /**
     * A key counts as present only if it maps to a non-null value.
     */
    @Override
    public final boolean contains(Object obj) {
        return map.get(obj) != null;
    }

    @Override
    public final FrozenList<K> asList() {
        return keyList;
    }

    @Override
    public final Iterator iterator() {
        return readOnlyIterator();
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final boolean isView() {
        return true;
    }
}
