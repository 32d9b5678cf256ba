/*
 * Runs a delayed check that marks the monitored app as backgrounded and tells each listener, all
 * while holding the monitor's lock.
 */
package unnamed;

import com.google.android.gms.internal.ads.Preconditions;

public final class BackgroundCheckRunnable implements Runnable {
    public final AppStateMonitor owner;

    public BackgroundCheckRunnable(AppStateMonitor monitor) {
        this.owner = monitor;
    }

    @Override
    public final void run() {
        synchronized (this.owner.lock) {
            // Only an app still both paused and in the foreground switches; otherwise the state is
            // left unchanged.
            if (this.owner.inForeground && this.owner.paused) {
                this.owner.inForeground = false;
                Preconditions.info("App went background");
                for (AppStateListener listener : this.owner.listeners) {
                    // A listener that throws is logged and does not stop the rest from being told.
                    try {
                        listener.onAppStateChanged(false);
                    } catch (Exception e) {
                        Preconditions.error("", e);
                    }
                }
            } else {
                Preconditions.info("App is still foreground");
            }
        }
    }
}
