package unnamed;

import java.util.HashSet;
import java.util.Set;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class StreamConnection {
    public Object pushHandler;
    public final Set<Integer> pushRequests = new HashSet<>();
}
