/*
 * Groups throwables in lists under a key, in a concurrent map, together with a reference queue.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableRegistry {
    /**
     * Initial capacity 16, load factor 0.75 and a concurrency level of 10.
     */
    public final ConcurrentHashMap<ThrowableKey, List<Throwable>> exceptionsByKey = new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();
}
