package unnamed;

import android.util.Pair;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class PendingRequestCleanup {
    public PendingRequestCleanup(TokenRequestDeduplicator deduplicator, Pair<String, String> key) {
    }
}
