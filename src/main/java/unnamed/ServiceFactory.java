/*
 * Each get call asks its providers again and returns a new instance, so nothing is cached between
 * calls. Each constructor leaves the other pair of providers null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ServiceFactory implements InstanceFactory {
    public final InstanceProvider<Executor> executorProvider;
    public final InstanceProvider<WorkHandler> handlerProvider;
    /**
     * Non-null only for the settings and context constructor; get checks this field alone to
     * choose what to build.
     */
    public final ValueProvider<ServiceSettings> firstProvider;
    public final ValueProvider<ServiceContext> secondProvider;

    public ServiceFactory(InstanceProvider<Executor> executorProvider, InstanceProvider<WorkHandler> handlerProvider) {
        this.executorProvider = executorProvider;
        this.handlerProvider = handlerProvider;
        this.firstProvider = null;
        this.secondProvider = null;
    }

    public ServiceFactory(ValueProvider<ServiceSettings> firstProvider,
                          ValueProvider<ServiceContext> secondProvider) {
        this.executorProvider = null;
        this.handlerProvider = null;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public final Object get() {
        // The constructor used decides what this factory builds: a Service from the settings
        // and context providers, or a work handler from the executor and handler providers.
        if (this.firstProvider != null) {
            ServiceSettings first = this.firstProvider.get();
            ServiceContext second = this.secondProvider.get();
            return new Service(first, second);
        }
        // Reached only when the factory was built with the executor and handler providers.
        return new ExecutorWorkHandler(executorProvider.get(), handlerProvider.get());
    }
}
