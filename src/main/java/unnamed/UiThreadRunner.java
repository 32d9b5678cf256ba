package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, for code that may be called from a background thread (such as
 * a database upgrade) but has to touch the UI.
 */
public final class UiThreadRunner {
    /**
     * Bound to the main looper once; a post from any thread runs there later, never inline.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UiThreadRunner() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
