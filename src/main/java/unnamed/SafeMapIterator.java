/*
 * Iterator over an ArraySortedMap that first walks the map's entries list by index, then its
 * overflowEntries map through an entry-set iterator made on first need. remove deletes the last
 * returned element from whichever part it came from, after checking the map is mutable, and is
 * allowed once per next call.
 */
package unnamed;

import java.util.Iterator;

public final class SafeMapIterator implements Iterator {
    public boolean nextCalled;
    public Iterator entrySetIterator;
    public final ArraySortedMap map;
    public int index;

    public SafeMapIterator(ArraySortedMap map, EntryIteratorTag tag) {
        this.map = map;
        // index is the position of the last returned list entry, so -1 means nothing has been
        // returned yet.
        this.index = -1;
    }

    public final Iterator getEntrySetIterator() {
        if (this.entrySetIterator == null) {
            // Only reached once the list part is exhausted, so the overflow iterator is never made
            // while list entries remain.
            this.entrySetIterator = this.map.overflowEntries.entrySet().iterator();
        }
        return this.entrySetIterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index + 1 < this.map.entries.size() || (!this.map.overflowEntries.isEmpty() && getEntrySetIterator().hasNext());
    }

    @Override // java.util.Iterator
    public final Object next() {
        nextCalled = true;
        index = index + 1;
        // Past the end of the list, index keeps growing but the overflow iterator supplies the
        // elements.
        return index < map.entries.size() ? map.entries.get(index) : getEntrySetIterator().next();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (!nextCalled) {
            throw new IllegalStateException("remove() was called before next()");
        }
        nextCalled = false;
        ArraySortedMap.checkMutable(map);
        if (index < map.entries.size()) {
            map.removeEntryAt(index);
            // Removal shifts later entries down one, so stepping index back makes the next call
            // return the entry that moved into this slot.
            index--;
            return;
        }
        getEntrySetIterator().remove();
    }
}
