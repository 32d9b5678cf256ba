/*
 * A provider-style factory: each get pulls a service and an executor from their providers and
 * wraps them in a new Scheduler, so every call returns a distinct instance.
 */
package unnamed;

import java.util.concurrent.Executor;

import com.google.common.base.Preconditions;
import javax.inject.Provider;

/**
 * Provides a {@link Scheduler} built from a service and an executor.
 */
public final class SchedulerFactory implements Supplier {
    public final Provider<ServiceImpl> contextProvider;
    public final Provider<Executor> executorProvider;

    public SchedulerFactory(Provider<ServiceImpl> contextProvider, Provider<Executor> executorProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
    }

    @Override public final Object get() {
        ServiceImpl context = contextProvider.get();
        Executor executor = executorProvider.get();
        Scheduler provided = new Scheduler(context, executor);
        // The result of new is never null, so this check always passes.
        Preconditions.checkNotNull(
                provided,
                "Cannot return null from a non-@Nullable @Provides method"
        );
        return provided;
    }
}
