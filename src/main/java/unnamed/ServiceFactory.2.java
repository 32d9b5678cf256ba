package unnamed;

public final class ServiceFactory implements InstanceFactory {
    public final ValueProvider<ServiceSettings> firstProvider;
    public final ValueProvider<ServiceContext> secondProvider;

    public ServiceFactory(ValueProvider<ServiceSettings> firstProvider,
                          ValueProvider<ServiceContext> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    /**
     * Builds a new Service on every call, reading the settings provider before the context
     * provider.
     */
    @Override
    public final Object get() {
        ServiceSettings first = this.firstProvider.get();
        ServiceContext second = this.secondProvider.get();

        return new Service(first, second);
    }
}
