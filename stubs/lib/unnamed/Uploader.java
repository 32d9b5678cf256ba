package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class Uploader {
    public Context context;
    public Store eventStore;
    public Rescheduler workScheduler;
    public Guard guard;

    public void logAndUpdateState(TransportContext transportContext, int attemptNumber) { throw new UnsupportedOperationException(); }

    public interface Store {
        Object cleanUp();
    }

    public interface Rescheduler {
        void schedule(TransportContext transportContext, int attemptNumber);
    }

    public interface Guard {
        Object runCriticalSection(Block block);
    }

    public interface Block {
        Object execute();
    }
}
