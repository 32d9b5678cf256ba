/*
 * A read-only list over every second slot of a shared array, starting at offset.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class ImmutableEntryList extends ImmutableListBase<Object> {
    public final transient Object[] entries;
    public final transient int offset;
    public final transient int length;

    public ImmutableEntryList(Object[] entries, int offset, int length) {
        this.entries = entries;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, length);
        // Element i comes from slot offset + 2i. With offset 1, index 1 reads entries[3]. The
        // index is checked against length, not against the array size.
        return entries[(index * 2) + offset];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
