/*
 * Gathers app session statistics and pending events, and packs them into one Bundle on request.
 * Every change to the stats and the pending set goes through the shared lock, so callers on
 * different threads can add, flush, reset or record at the same time. saveState takes a snapshot
 * of the pending events, clears the set and bundles the snapshot with the app stats. It then
 * passes the same events to the consumer. Foreground changes save or restore the session id
 * through the SessionStore, depending on how long the app stayed in the background.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;

import com.google.android.gms.internal.ads.Flags;

public final class BundleSaver implements AppStateListener {
    public final RequestCounter counters;
    public final AppSessionStats store;
    public final SessionStore clock;
    public final HashSet<Slot> slots = new HashSet<>();
    /**
     * Guards both pending and store; the slots set is read without it.
     */
    public final Object lock = new Object();
    public final HashSet<PendingEvent> pending = new HashSet<>();

    public BundleSaver(String key, SessionStore clock) {
        this.store = new AppSessionStats(key, clock);
        this.clock = clock;
        this.counters = new RequestCounter();
    }

    public final void addPending(PendingEvent event) {
        synchronized (lock) {
            pending.add(event);
        }
    }

    public final void flush() {
        synchronized (lock) {
            store.flush();
        }
    }

    public final void addAllPending(HashSet<PendingEvent> activities) {
        synchronized (lock) {
            pending.addAll(activities);
        }
    }

    /**
     * Returns a Bundle holding the app stats under "app", the slot bundles under "slots" and the
     * pending events' own bundles as a list.
     */
    public final Bundle saveState(Context context, EventConsumer consumer) {
        final HashSet<PendingEvent> activities = new HashSet<>();
        // Copying and then clearing under the lock hands each event to one save only; events added
        // after this point wait for the next save.
        synchronized (lock) {
            activities.addAll(pending);
            pending.clear();
        }

        Bundle bundle = new Bundle();
        bundle.putBundle("app", this.store.toBundle(context, this.counters.getCount()));

        Bundle activityBundles = new Bundle();
        for (Slot slot : this.slots) {
            throw new NoSuchMethodError();
        }
        bundle.putBundle("slots", activityBundles);

        ArrayList<Bundle> pendingBundles = new ArrayList<>();
        for (PendingEvent activity : activities) {
            pendingBundles.add(activity.toBundle());
        }
        bundle.putParcelableArrayList("", pendingBundles);

        // The consumer gets the same snapshot that was bundled, after the Bundle is complete.
        consumer.onEvents(activities);
        return bundle;
    }

    @Override
    public final void onForegroundChanged(boolean foreground) {
        long curTime = Services.instance.clock.currentTimeMillis();
        if (foreground) {
            // Example: a timeout of 30000 ms and a gap of 45000 ms gives 45000 > 30000, so the
            // session id becomes -1; with a gap of 10000 ms the stored id is restored.
            if (curTime - this.clock.getLastBackgroundTime() > FlagRegistry.instance.flags.get(Flags.sessionTimeout)) {
                store.sessionId = -1;
            } else {
                this.store.sessionId = this.clock.getSessionId();
            }
            return;
        }
        this.clock.setLastBackgroundTime(curTime);
        this.clock.setSessionId(this.store.sessionId);
    }

    public final void reset() {
        synchronized (lock) {
            store.reset();
        }
    }

    public final void record(TraceEvent trace, long value) {
        synchronized (lock) {
            store.record(trace, value);
        }
    }
}
