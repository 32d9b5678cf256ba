/*
 * Provides the set of listeners that ListenerModule builds from an event listener and an executor.
 * Both are taken from their sources on each get call.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.Executor;

import com.google.android.gms.internal.ads.Utils;

public final class SetProvider implements BindingFactory {
    public final InstanceSource<EventListenerImpl> sourceProvider;
    public final InstanceSource<Executor> executorProvider;

    /**
     * The module is accepted but not kept; provideListeners is called statically.
     */
    public SetProvider(ListenerModule module, InstanceSource<EventListenerImpl> source, InstanceSource<Executor> executor) {
        this.sourceProvider = source;
        this.executorProvider = executor;
    }

    @Override
    public final Object get() {
        // A new set is requested from the module on every call.
        Set provided = ListenerModule.provideListeners(this.sourceProvider.get(), this.executorProvider.get());
        Utils.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
