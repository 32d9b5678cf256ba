package unnamed;

import java.util.concurrent.Executor;

/**
 * Builds a new work handler on every call from the current executor and handler.
 */
public final class ServiceFactory implements InstanceFactory {
    public final InstanceProvider<Executor> executorProvider;
    public final InstanceProvider<WorkHandler> handlerProvider;

    public ServiceFactory(InstanceProvider<Executor> executorProvider, InstanceProvider<WorkHandler> handlerProvider) {
        this.executorProvider = executorProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final Object get() {
        return new ExecutorWorkHandler(executorProvider.get(), handlerProvider.get());
    }
}
