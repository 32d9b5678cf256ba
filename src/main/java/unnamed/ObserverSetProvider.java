/*
 * Provides the set of state-observer registrations: one registration pairing the observer with its
 * executor when a feature flag is on, otherwise an empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import com.google.android.gms.internal.ads.Checks;
import com.google.android.gms.internal.ads.Config;

public final class ObserverSetProvider implements ProviderFactory {
    public final ValueProvider<Executor> executor;
    public final ValueProvider<StateObserver> observer;

    public ObserverSetProvider(ValueProvider<Executor> executor, ValueProvider<StateObserver> observer) {
        this.executor = executor;
        this.observer = observer;
    }

    @Override
    public final Object get() {
        Set observers;
        // Both providers are queried on every call, even when the flag is off and neither value is
        // used.
        Executor executor = this.executor.get();
        StateObserver observer = this.observer.get();
        FeatureFlag<Boolean> flag = FeatureFlags.observerFlag;
        Config.Flags flags = Config.Flags.INSTANCE;
        // The flag is read on each call, so successive calls can return different sets.
        if (flags.getValue(flag).booleanValue()) {
            observers = Collections.singleton(new ListenerRegistration<>(observer, executor));
        } else {
            observers = Collections.emptySet();
        }
        Checks.checkNotNull(observers, "Cannot return null from a non-@Nullable @Provides method");
        return observers;
    }
}
