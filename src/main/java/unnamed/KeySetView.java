/*
 * Presents a FrozenMap's keys as a read-only set. Membership and size come from the map, while
 * iteration, array copying and list views all come from the key list given at construction, so the
 * two must hold the same keys for results to agree.
 */
package unnamed;

import com.google.common.collect.UnmodifiableIterator;

import java.util.Iterator;

public final class KeySetView<K> extends FrozenSet<K> {
    public final transient FrozenMap<K, ?> map;
    public final transient FrozenList<K> keyList;

    public KeySetView(FrozenMap<K, ?> map, FrozenList<K> keyList) {
        this.map = map;
        this.keyList = keyList;
    }

    @Override
    public final Iterator iterator() {
        return this.readOnlyIterator();
    }

    @Override
    public final boolean contains(Object o) {
        // A key counts as present only when the map returns a non-null value for it.
        return this.map.get(o) != null;
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final int copyInto(Object[] array, int offset) {
        // Both copy methods return whatever the key list's own copy method returns.
        return this.keyList.copyElementsInto(array, offset);
    }

    @Override
    public final FrozenList<K> listView() {
        return this.keyList;
    }

    @Override
    public final UnmodifiableIterator<K> readOnlyIterator() {
        // Assumes the key list's iterator is an UnmodifiableIterator; otherwise the cast throws.
        return (UnmodifiableIterator)this.keyList.iterator();
    }

    @Override
    public final int copyIntoArray(Object[] array, int offset) {
        return keyList.copyIntoArray(array, offset);
    }

    @Override
    public final FrozenList<K> asList() {
        return keyList;
    }

    @Override
    public final boolean isView() {
        // Reports true because every element lives in the map and key list, not in this set.
        return true;
    }
}
