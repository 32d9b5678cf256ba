/*
 * Provides two executors: one that runs each task at once on the calling thread, and a factory for
 * a pool of one named thread.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FirebaseExecutors {

    public static final Executor DIRECT_EXECUTOR = Runnable::run;

    public static ExecutorService newFirebaseExecutor() {
        // Core size 0, maximum 1 and an unbounded queue give at most one worker, so tasks run one
        // at a time in submission order. An idle worker ends after 30 seconds.
        return new ThreadPoolExecutor(
                0,
                1,
                30L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                r -> new Thread(r, "firebase-iid-executor")
        );
    }
}
