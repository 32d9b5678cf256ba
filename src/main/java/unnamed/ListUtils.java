package unnamed;

import java.util.List;

/** List helpers (the launcher shortcuts map their shortcuts to ids). */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T, R> List<R> map(List<T> list, CollectionUtils.Mapper<? super T, ? extends R> mapper) {
        // Same result as CollectionUtils.map for the same arguments.
        return CollectionUtils.map(list, mapper);
    }
}
