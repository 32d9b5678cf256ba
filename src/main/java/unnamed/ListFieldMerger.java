/*
 * Handles repeated list fields of a message, read and written at raw field offsets through
 * UnsafeUtil. makeImmutableListAt freezes one field in place. mergeListsAt appends another
 * message's list for the same offset, first replacing an empty or frozen target with a writable
 * list that has room for both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldMerger extends ListFieldSchema {
    /**
     * Class of the wrapper that Collections.unmodifiableList returns for a random-access list such
     * as emptyList(); the checks below compare list classes against it.
     */
    public static final Class<?> UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListFieldMerger(yx3 schema) {
        super(null);
    }

    @Override
    public final void makeImmutableListAt(Object message, long offset) {
        // Freezes the list field at offset: LazyStringList gives its own unmodifiable view, protobuf lists
        // are made immutable in place, other lists are wrapped.
        List list = (List) UnsafeUtil.getObject(message, offset);
        if (list instanceof LazyStringList) {
            list = ((LazyStringList) list).getUnmodifiableView();
        } else if (!UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            if ((list instanceof PrimitiveNonBoxingCollection) && (list instanceof ProtobufList)) {
                ProtobufList protobufList = (ProtobufList) list;
                // A protobuf list that is already immutable needs no write back, so both paths
                // return before putObject.
                if (protobufList.isModifiable()) {
                    protobufList.makeImmutable();
                    return;
                }
                return;
            }
            list = Collections.unmodifiableList(list);
        } else {
            // A list already wrapped by Collections.unmodifiableList is left as it is.
            return;
        }
        UnsafeUtil.putObject(message, offset, list);
    }

    @Override
    public final <E> void mergeListsAt(Object message, Object other, long offset) {
        List list = (List) UnsafeUtil.getObject(other, offset);
        int size = list.size();
        List mine = (List) UnsafeUtil.getObject(message, offset);
        int mineSize;
        // An empty target is replaced by a new writable list of the matching kind, sized for the
        // incoming elements; for example, merging 3 elements allocates capacity 3.
        if (mine.isEmpty()) {
            mine = mine instanceof LazyStringList ? new LazyStringArrayList(size) : ((mine instanceof PrimitiveNonBoxingCollection) && (mine instanceof ProtobufList)) ? ((ProtobufList) mine).mutableCopyWithCapacity(size) : new ArrayList(size);
            UnsafeUtil.putObject(message, offset, mine);
        } else {
            // A non-empty frozen target is copied into a mutable list sized for both, for example
            // 2 + 3 = 5, and stored back before appending.
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(mine.getClass())) {
                ArrayList arrayList = new ArrayList(mine.size() + size);
                arrayList.addAll(mine);
                UnsafeUtil.putObject(message, offset, arrayList);
                mine = arrayList;
            } else if (mine instanceof UnmodifiableLazyStringList) {
                LazyStringArrayList lazyList = new LazyStringArrayList(mine.size() + size);
                lazyList.addAll(lazyList.size(), (UnmodifiableLazyStringList) mine);
                UnsafeUtil.putObject(message, offset, lazyList);
                mine = lazyList;
            } else {
                if ((mine instanceof PrimitiveNonBoxingCollection) && (mine instanceof ProtobufList)) {
                    ProtobufList protobufList = (ProtobufList) mine;
                    // A modifiable protobuf list is appended to in place.
                    if (!protobufList.isModifiable()) {
                        mine = protobufList.mutableCopyWithCapacity(mine.size() + size);
                        UnsafeUtil.putObject(message, offset, mine);
                    }
                }
            }
        }
        mineSize = mine.size();
        int otherSize = list.size();
        // If the target has elements, the other list is appended and the target is stored. If the
        // target is empty, the field is set to the other message's list object itself. For
        // example, with an empty target and other [a, b], mineSize is 0, nothing is copied, and
        // both messages then hold the same list.
        if (mineSize > 0 && otherSize > 0) {
            mine.addAll(list);
        }
        if (mineSize > 0) {
            list = mine;
        }
        UnsafeUtil.putObject(message, offset, list);
    }
}
