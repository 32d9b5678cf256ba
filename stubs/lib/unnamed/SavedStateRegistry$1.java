package unnamed;

import androidx.lifecycle.LifecycleObserver;

// Stand-in for the restore observer androidx.savedstate.SavedStateRegistry adds (package-private): the smallest declaration
// SavedStateController compiles against.
public class SavedStateRegistry$1 implements LifecycleObserver {
    public SavedStateRegistry$1(StateRegistry registry) {
    }
}
