/*
 * Defers one dispatch: run() passes the stored argument map to the bridge's sink under the command
 * name "pubVideoCmd", so the call can be posted and run later.
 */
package unnamed;

import java.util.Map;

public final class BridgeCallRunnable implements Runnable {
    public final VideoCommandBridge bridge;
    public final Map args;

    public BridgeCallRunnable(VideoCommandBridge bridge, Map args) {
        this.bridge = bridge;
        this.args = args;
    }

    @Override
    public final void run() {
        VideoCommandBridge bridge = this.bridge;
        Map args = this.args;
        bridge.sink.dispatch("pubVideoCmd", args);
    }
}
