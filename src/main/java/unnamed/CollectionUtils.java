package unnamed;

import java.util.ArrayList;
import java.util.List;

/** List helpers. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Function applied to each element by map. */
    public interface Mapper<T, R> {
        R apply(T item);
    }

    /** A new list of the function's results, in order; an empty list for null. */
    public static <T, R> List<R> map(List<T> list, Mapper<? super T, ? extends R> mapper) {
        // Always a new list, never the one passed in.
        List<R> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                // Null results of the mapper are kept, so the result's size matches the input's.
                result.add(mapper.apply(item));
            }
        }
        return result;
    }
}
