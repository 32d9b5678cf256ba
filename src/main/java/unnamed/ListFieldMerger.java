package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFieldMerger extends vx3 {
    /**
     * The concrete class of JDK unmodifiable lists, used to spot lists that are already frozen.
     */
    public static final Class<?> UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(Collections.emptyList()).getClass();

    public ListFieldMerger(yx3 schema) {
        super(null);
    }

    @Override
    public final void a(Object message, long offset) {
        // Freezes the list field at offset: wx3 gives its own unmodifiable view, protobuf lists
        // are made immutable in place, other lists are wrapped.
        List list = (List) vz3.f(message, offset);
        if (list instanceof wx3) {
            list = ((wx3) list).l();
        } else if (!UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list.getClass())) {
            if ((list instanceof xy3) && (list instanceof nx3)) {
                nx3 protobufList = (nx3) list;
                if (protobufList.z()) {
                    protobufList.E();
                    return;
                }
                return;
            }
            list = Collections.unmodifiableList(list);
        } else {
            return;
        }
        vz3.a(message, offset, list);
    }

    @Override
    public final <E> void a(Object message, Object other, long offset) {
        List list = (List) vz3.f(other, offset);
        int size = list.size();
        List list2 = (List) vz3.f(message, offset);
        int size2;
        // An empty target becomes a new list of the same kind, presized to the source size.
        if (list2.isEmpty()) {
            list2 = list2 instanceof wx3 ? new tx3(size) : ((list2 instanceof xy3) && (list2 instanceof nx3)) ? ((nx3) list2).f(size) : new ArrayList(size);
            vz3.a(message, offset, list2);
        } else {
            if (UNMODIFIABLE_LIST_CLASS.isAssignableFrom(list2.getClass())) {
                ArrayList arrayList = new ArrayList(list2.size() + size);
                arrayList.addAll(list2);
                vz3.a(message, offset, arrayList);
                list2 = arrayList;
            } else if (list2 instanceof uz3) {
                tx3 lazyList = new tx3(list2.size() + size);
                lazyList.addAll(lazyList.size(), (uz3) list2);
                vz3.a(message, offset, lazyList);
                list2 = lazyList;
            } else {
                if ((list2 instanceof xy3) && (list2 instanceof nx3)) {
                    nx3 protobufList = (nx3) list2;
                    if (!protobufList.z()) {
                        list2 = protobufList.f(list2.size() + size);
                        vz3.a(message, offset, list2);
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
        vz3.a(message, offset, list);
    }
}
