/*
 * Counts the activities that are between onActivityStarted and onActivityStopped, so isForeground
 * is true while at least one is started; the other callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.beltevel.App;

/**
 * Counts the started activities, so the app knows whether it is in the foreground.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final App app;
    /**
     * Rises on each start and falls on each stop; with two activities started and one stopped it
     * is 1, so isForeground returns true.
     */
    private int startedActivities;

    public AppLifecycleCallbacks(App app) {
        this.app = app;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
