/*
 * Constructor and configure do nothing, and createTasks ignores its arguments and returns a new
 * empty list.
 */
package unnamed;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AnalyticsBase {
    public static TouchEventDispatcher dispatcher;
    public static EventLogger logger;
    public boolean enabled;

    public AnalyticsBase(Context context, String appKey, boolean loggingEnabled) {
    }

    public static void configure(Context context, boolean loggingEnabled) {
    }

    public List<Callable<Void>> createTasks(TaskRequest params, Context context, TaskConfig.Builder config,
            TaskListener appState) {
        return new ArrayList<>();
    }

    public interface EventLogger {
        void log(int code, long value, Throwable error);
    }

}
