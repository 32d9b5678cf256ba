package unnamed;

import java.util.Set;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ListenerSet<T> {
    public final Set listeners;

    public ListenerSet(Set listeners) {
        this.listeners = listeners;
    }

    public final void dispatch(Object call) { throw new UnsupportedOperationException(); }
}
