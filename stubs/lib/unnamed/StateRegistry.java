package unnamed;

import android.os.Bundle;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.savedstate.SavedStateRegistry;

// Stand-in for the package-private state of androidx.savedstate.SavedStateRegistry (restored flag, restored bundle,
// providers), which SavedStateController reads; the smallest declaration it compiles against.
public class StateRegistry {
    public boolean restored;
    public Bundle restoredState;
    public SafeIterableMap<String, SavedStateRegistry.SavedStateProvider> components;
}
