package unnamed;

import java.util.Collection;
import java.util.HashSet;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class RequestRegistry {
    public static final Collection<PendingRequest> pendingRequests = new HashSet<>();
}
