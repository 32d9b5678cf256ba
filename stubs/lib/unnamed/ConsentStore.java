package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ConsentStore {
    public static ConsentStore getInstance(Context context) { throw new UnsupportedOperationException(); }

    public boolean isSdkEnabled(String appId, long now) { throw new UnsupportedOperationException(); }

    public boolean isGlobalEnabled(long now) { throw new UnsupportedOperationException(); }
}
