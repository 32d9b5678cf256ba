/*
 * A deferred call on MeasurementProxy: execute asks the proxy's service for the current screen
 * name, and when the call cannot run the receiver gets null.
 */
package unnamed;

public final class ScreenNameCallback extends MeasurementProxy.Call {
    public final MeasurementProxy outer;
    public final ValueReceiver callback;

    public ScreenNameCallback(MeasurementProxy proxy, ValueReceiver receiver) {
        proxy.super(true);
        this.outer = proxy;
        this.callback = receiver;
    }

    @Override
    public final void execute() {
        this.outer.service.getCurrentScreenName(this.callback);
    }

    @Override
    public final void onUnavailable() {
        this.callback.receive(null);
    }
}
