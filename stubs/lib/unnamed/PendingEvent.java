package unnamed;

import android.os.Bundle;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class PendingEvent {
    public Bundle toBundle() { throw new UnsupportedOperationException(); }
}
