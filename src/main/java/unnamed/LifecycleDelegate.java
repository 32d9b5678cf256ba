/*
 * Forwards activation and deactivation to a wrapped listener and then notifies the host; resume
 * and pause are ignored.
 */
package unnamed;

public final class LifecycleDelegate implements LifecycleListener {
    public LifecycleListener delegate;
    public LifecycleHost host;

    public LifecycleDelegate(LifecycleHost host, LifecycleListener delegate) {
        this.host = host;
        this.delegate = delegate;
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onActivated() {
        // The delegate runs first, so the host sees the change only after the listener has handled
        // it.
        this.delegate.onActivated();
        this.host.handleActivated();
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDeactivated() {
        this.delegate.onDeactivated();
        this.host.handleDeactivated();
    }
}
