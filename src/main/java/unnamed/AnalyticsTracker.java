/*
 * An analytics client that keeps the base class's task list and, when a target is set and tracking
 * is enabled, appends one more tracking task for the request's id. create runs the static
 * configure step before constructing the tracker.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AnalyticsTracker extends AnalyticsBase {

    public AnalyticsTracker(Context context, String appKey, boolean loggingEnabled) {
        super(context, appKey, loggingEnabled);
    }

    public static AnalyticsTracker create(String appKey, Context context, boolean loggingEnabled) {
        configure(context, loggingEnabled);
        return new AnalyticsTracker(context, appKey, loggingEnabled);
    }

    @Override public final List<Callable<Void>> createTasks(TaskRequest params, Context context, TaskConfig.Builder config, TaskListener appState) {
        // With no target, or while disabled, the base tasks are returned as they are and no
        // tracking task is added.
        if (params.target == null || !enabled) {
            return super.createTasks(params, context, config, appState);
        }

        int appId = params.getId();

        List<Callable<Void>> tasks = new ArrayList<>();

        // Base tasks are copied first, so in the returned list the tracking task always comes
        // after every base task.
        List<Callable<Void>> superTasks = super.createTasks(params, context, config, appState);
        tasks.addAll(superTasks);

        Callable<Void> trackingTask = new ProbeTask(params, "qx4UdLiOxO035Rp2Sp5jdcIn7SxRXj1uC6nLGnC0V5PATHCv48yXpp/CIYW6LCQ1",
                "u/LSytBgFghDSxQZ2K1QNXzwbiqofQ/7a2BjJIFkPKQ=", config, appId);
        tasks.add(trackingTask);

        return tasks;
    }

}
