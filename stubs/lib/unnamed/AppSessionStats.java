package unnamed;

import android.content.Context;
import android.os.Bundle;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AppSessionStats {
    public long sessionId;

    public AppSessionStats(String key, SessionStore clock) {
    }

    public void flush() { throw new UnsupportedOperationException(); }

    public void reset() { throw new UnsupportedOperationException(); }

    public void record(TraceEvent trace, long value) { throw new UnsupportedOperationException(); }

    public Bundle toBundle(Context context, int count) { throw new UnsupportedOperationException(); }
}
