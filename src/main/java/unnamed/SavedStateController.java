/*
 * Connects a SavedStateRegistryOwner to a StateRegistry so state can be restored and saved as
 * bundles. performRestore must run while the owner's lifecycle is still INITIALIZED, and only once
 * per registry. It adds a Recreator observer, loads the earlier nested bundle, adds a registry
 * observer and marks the registry restored. performSave writes one nested bundle under the same
 * key, built from the restored state plus a fresh bundle from each registered provider.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Iterator;
import java.util.Map;

public final class SavedStateController {

    public final StateRegistry registry;

    public final SavedStateRegistryOwner owner;

    public SavedStateController(SavedStateRegistryOwner ownerState) {
        this.owner = ownerState;
        this.registry = new StateRegistry();
    }

    public void performRestore(Bundle bundle) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // Outside the INITIALIZED state, the call throws before any observer is added.
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            StateRegistry registry = this.registry;
            // A second restore on the same registry throws instead of replacing the state.
            if (!registry.restored) {
                // A null bundle leaves restoredState as it was.
                if (bundle != null) {
                    registry.restoredState = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                }
                lifecycle.addObserver(new SavedStateRegistry$1(registry));
                registry.restored = true;
                return;
            }
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    public void performSave(Bundle bundle) {
        StateRegistry registry = this.registry;
        if (registry != null) {
            Bundle outState = new Bundle();
            Bundle savedState = registry.restoredState;
            if (savedState != null) {
                // Restored entries are copied first so that provider output under the same key
                // overwrites them. For example, restored keys a and b with a provider for a give a
                // fresh a and the old b.
                outState.putAll(savedState);
            }
            // This iterator also reaches providers that are registered while the loop runs.
            Iterator<Map.Entry<String, SavedStateRegistry.SavedStateProvider>> cursor = registry.components.iteratorWithAdditions();
            while (cursor.hasNext()) {
                Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry = cursor.next();
                outState.putBundle(entry.getKey(), entry.getValue().saveState());
            }
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", outState);
            return;
        }
        throw null;
    }
}
