/*
 * On each lifecycle event, notifies the host's current callback. Does nothing while the host has
 * no callback.
 */
package unnamed;

public final class HostCallbackAdapter implements LifecycleListener {
    public final CallbackHost host;

    public HostCallbackAdapter(CallbackHost callbackHost) {
        this.host = callbackHost;
    }

    @Override
    public final void onEvent() {
        if (host.getCallback() != null) {
            host.getCallback().notifyCallback();
        }
    }
}
