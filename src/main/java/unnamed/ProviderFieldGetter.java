/*
 * Factory whose get returns the module's value field as read at call time, not as it was at
 * construction.
 */
package unnamed;

public final class ProviderFieldGetter implements InstanceFactory {
    public final DependencyModule provider;

    public ProviderFieldGetter(DependencyModule provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return provider.value;
    }
}
