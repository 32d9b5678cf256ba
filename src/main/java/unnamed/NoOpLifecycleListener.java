/*
 * A lifecycle listener whose start, stop and destroy callbacks do nothing; subclasses can override
 * only the ones they need.
 */
package unnamed;

public class NoOpLifecycleListener implements LifecycleListener {
    @Override public void onStart() {}
    @Override public void onStop() {}
    @Override public void onDestroy() {}
}
