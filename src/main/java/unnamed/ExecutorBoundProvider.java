/*
 * Injection binding that wraps an EventHandler together with the Executor it should run on. Both
 * come from their sources each time get is called.
 */
package unnamed;

import java.util.concurrent.Executor;

import com.google.android.gms.internal.ads.Utils;

public final class ExecutorBoundProvider implements BindingFactory {
    public final InstanceSource<EventHandler> sourceProvider;
    public final InstanceSource<Executor> executorProvider;

    public ExecutorBoundProvider(InstanceSource<EventHandler> source, InstanceSource<Executor> executor) {
        this.sourceProvider = source;
        this.executorProvider = executor;
    }

    @Override
    public final Object get() {
        EventHandler source = this.sourceProvider.get();
        Executor executor = this.executorProvider.get();
        // A new wrapper is built on every call, so callers do not share one instance.
        ExecutorBoundHandler provided = new ExecutorBoundHandler<>(source, executor);
        // The checked value is the one just constructed.
        Utils.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
