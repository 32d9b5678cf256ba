/*
 * Handles a reload request message while holding engineHolder.lock. A reload of reloadTarget
 * starts only when reloadState is 0, and the state is set to 2 first. After that, the listener
 * held by reloadHandler is removed from "/requestReload" on messageBus.
 */
package unnamed;

import java.util.Map;

import com.google.android.gms.internal.ads.SharedUtils;

public final class ReloadListener implements MessageListener {
    public final EngineHolder engineHolder;
    public final ReloadTarget reloadTarget;
    public final MessageBus messageBus;
    public final ReloadHandler reloadHandler;

    public ReloadListener(EngineHolder engineHolder, ReloadTarget reloadTarget,
                          MessageBus messageBus, ReloadHandler reloadHandler) {
        this.engineHolder = engineHolder;
        this.reloadTarget = reloadTarget;
        this.messageBus = messageBus;
        this.reloadHandler = reloadHandler;
    }

    @Override
    public final void onMessage(Object message, Map map) {
        ScriptEngine engine = (ScriptEngine) message;
        synchronized (this.engineHolder.lock) {
            SharedUtils.logInfo("JS Engine is requesting an update");
            if (this.engineHolder.reloadState == 0) {
                SharedUtils.logInfo("Starting reload.");
                // The state is set before reload runs, so another request that takes the same lock
                // finds a non-zero state and does not start a second reload.
                this.engineHolder.reloadState = 2;
                this.engineHolder.reload(this.reloadTarget);
            }
            // This removal happens on every message, whether or not a reload started.
            this.messageBus.removeListener("/requestReload", (MessageListener) this.reloadHandler.listener);
        }
    }
}
