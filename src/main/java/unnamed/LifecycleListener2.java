/*
 * Callback pair for a component being activated and deactivated; neither receives arguments.
 */
package unnamed;

public interface LifecycleListener2 {
    void onActivated();
    void onDeactivated();
}
