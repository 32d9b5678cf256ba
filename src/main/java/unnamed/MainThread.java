package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread, e.g. progress shown by a download running elsewhere. */
public final class MainThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(Runnable runnable) {
        // Always queued, even when called on the main thread; the work never runs inline.
        HANDLER.post(runnable);
    }
}
