package unnamed;

import java.util.ArrayList;
import java.util.List;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AppStateMonitor {
    public final Object lock = new Object();
    public boolean inForeground;
    public boolean paused;
    public final List<AppStateListener> listeners = new ArrayList<>();
}
