package unnamed;

import java.util.Set;
import java.util.concurrent.Executor;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ListenerModule {
    public static Set provideListeners(EventListenerImpl listener, Executor executor) { throw new UnsupportedOperationException(); }
}
