/*
 * Forwards a named app event from a message's parameters to a listener, passing the optional info
 * value; a message without a name is only logged.
 */
package unnamed;

import java.util.Map;

import com.google.android.gms.internal.ads.Preconditions;

public final class AppEventForwarder implements MessageHandler<Object> {
    public final AppEventListener listener;

    public AppEventForwarder(AppEventListener appEventListener) {
        this.listener = appEventListener;
    }

    @Override
    public final void handle(Object source, Map<String, String> params) {
        String eventName = params.get("name");
        if (eventName == null) {
            Preconditions.warn("App event with no name parameter.");
        } else {
            this.listener.onAppEvent(eventName, params.get("info"));
        }
    }
}
