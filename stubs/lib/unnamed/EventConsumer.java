package unnamed;

import java.util.Set;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface EventConsumer {
    void onEvents(Set<PendingEvent> events);
}
