package unnamed;

import com.crashlytics.android.Crashlytics;

/**
 * The app's analytics: values and events go to the crash reporter's keys and log, once tracking
 * has been started.
 */
public final class ActivityTracker {
    public enum Key {
        START_TIME, SHA1_FINGERPRINT, PAGE
    }

    /** What a tracked name is: an activity, or a screen (a forum, a search...) within one. */
    public enum Kind {
        ACTIVITY, SCREEN
    }

    private static boolean initialized;
    private static boolean started;

    private ActivityTracker() {
    }

    public static void init() {
        initialized = true;
    }

    /** Starts recording; values set before this are dropped, as the reporter is not attached yet. */
    public static void start() {
        started = initialized;
    }

    public static void setValue(Key key, Object value) {
        if (started) {
            Crashlytics.setString(key.name(), String.valueOf(value));
        }
    }

    /** Records a value of the screen now shown, e.g. its page. */
    public static void track(Key key, Object value) {
        setValue(key, value);
    }

    /** Records the activity or screen now shown. */
    public static void track(Kind kind, String name) {
        if (started) {
            Crashlytics.setString(kind.name(), name);
        }
    }

    /** Records when the shown screens last changed (a fragment started or stopped). */
    public static void update() {
        if (started) {
            Crashlytics.setString("LAST_UPDATE", String.valueOf(System.currentTimeMillis()));
        }
    }
}
