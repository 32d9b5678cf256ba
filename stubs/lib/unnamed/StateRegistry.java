package unnamed;

import android.os.Bundle;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class StateRegistry {
    public boolean restored;
    public Bundle restoredState;
    public IterableMap components;

    public interface StateProvider {
        Bundle saveState();
    }
}
