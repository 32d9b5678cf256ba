package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldMerger extends ListFieldSchema {
    /**
     * The concrete class of JDK unmodifiable lists, used to spot lists that are already frozen.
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
                if (protobufList.isModifiable()) {
                    protobufList.makeImmutable();
                    return;
                }
                return;
            }
            list = Collections.unmodifiableList(list);
        } else {
            return;
        }
        UnsafeUtil.putObject(message, offset, list);
    }

    @Override
    public final <E> void mergeListsAt(Object message, Object other, long offset) {
        List list = (List) UnsafeUtil.getObject(other, offset);
        int size = list.size();
        List list2 = (List) UnsafeUtil.getObject(message, offset);
        int size2;
        // An empty target becomes a new list of the same kind, presized to the source size.
        if (list2.isEmpty()) {
            list2 = list2 instanceof LazyStringList ? new LazyStringArrayList(size) : ((list2 instanceof PrimitiveNonBoxingCollection) && (list2 instanceof ProtobufList)) ? ((ProtobufList) list2).mutableCopyWithCapacity(size) : new ArrayList(size);
            UnsafeUtil.putObject(message, offset, list2);
        } else {
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list2.getClass())) {
                ArrayList arrayList = new ArrayList(list2.size() + size);
                arrayList.addAll(list2);
                UnsafeUtil.putObject(message, offset, arrayList);
                list2 = arrayList;
            } else if (list2 instanceof UnmodifiableLazyStringList) {
                LazyStringArrayList lazyList = new LazyStringArrayList(list2.size() + size);
                lazyList.addAll(lazyList.size(), (UnmodifiableLazyStringList) list2);
                UnsafeUtil.putObject(message, offset, lazyList);
                list2 = lazyList;
            } else {
                if ((list2 instanceof PrimitiveNonBoxingCollection) && (list2 instanceof ProtobufList)) {
                    ProtobufList protobufList = (ProtobufList) list2;
                    if (!protobufList.isModifiable()) {
                        list2 = protobufList.mutableCopyWithCapacity(list2.size() + size);
                        UnsafeUtil.putObject(message, offset, list2);
                    }
                }
            }
        }
        size2 = list2.size();
        int size3 = list.size();
        // Adds only when both sides have items; if the target is still empty the source list
        // itself is stored.
        if (size2 > 0 && size3 > 0) {
            list2.addAll(list);
        }
        if (size2 > 0) {
            list = list2;
        }
        UnsafeUtil.putObject(message, offset, list);
    }
}
