/*
 * Builds a new AdEventDispatcher on each get call from the listener set the wrapped provider
 * returns at that moment.
 */
package unnamed;

import java.util.Set;

public final class SetProviderFactory implements DependencyFactory {
    public final DependencyProvider<Set<ListenerEntry<AdEventListener>>> setProvider;

    public SetProviderFactory(DependencyProvider<Set<ListenerEntry<AdEventListener>>> provider) {
        this.setProvider = provider;
    }

    @Override
    public final Object get() {
        Set<ListenerEntry<AdEventListener>> set = this.setProvider.get();
        return new AdEventDispatcher(set);
    }
}
