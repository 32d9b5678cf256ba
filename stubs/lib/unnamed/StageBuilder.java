package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class StageBuilder {
    public TaskGraph graph;

    public StageBuilder then(Object step, Executor executor) { throw new UnsupportedOperationException(); }

    public StageBuilder withTimeout(long timeout, TimeUnit unit) { throw new UnsupportedOperationException(); }

    public StageBuilder catching(Class<? extends Throwable> type, Object fallback) { throw new UnsupportedOperationException(); }

    public StageFuture build() { throw new UnsupportedOperationException(); }
}
