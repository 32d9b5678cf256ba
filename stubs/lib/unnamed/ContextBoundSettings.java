package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ContextBoundSettings {
    public ContextBoundSettings(Context context, AdSettings settings) {
    }
}
