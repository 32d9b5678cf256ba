package unnamed;

import androidx.lifecycle.LifecycleObserver;
import androidx.savedstate.SavedStateRegistryOwner;

// Stand-in for androidx.savedstate.Recreator (package-private): the smallest declaration SavedStateController compiles against.
public class Recreator implements LifecycleObserver {
    /**
     * Does nothing with the owner, unlike androidx, whose Recreator rebuilds registered classes on
     * ON_CREATE.
     */
    public Recreator(SavedStateRegistryOwner owner) {
    }
}
