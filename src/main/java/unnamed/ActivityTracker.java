package unnamed;

import com.crashlytics.android.Crashlytics;

/**
 * The app's analytics: values and events go to the crash reporter's keys and log, once tracking
 * has been started.
 */
public final class ActivityTracker {
    public enum Key {
        START_TIME, SHA1_FINGERPRINT, PAGE, FORUM_ID
    }

    /** Values of the thread shown. */
    public enum Extras {
        THREAD_ID
    }

    /** What a tracked name is: an activity, or a screen (a forum, a search...) within one. */
    public enum Kind {
        ACTIVITY, SCREEN
    }

    private static boolean initialized;
    private static boolean started;

    private ActivityTracker() {
    }

    /**
     * Must run before start(); start() before init() leaves tracking off.
     */
    public static void init() {
        initialized = true;
    }

    /** Starts recording; values set before this are dropped, as the reporter is not attached yet. */
    public static void start() {
        // Not queued: values set earlier are lost, not replayed.
        started = initialized;
    }

    public static void setValue(Key key, Object value) {
        if (started) {
            // String.valueOf writes a null value as "null".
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
            // The kind's name is the key, so each call replaces the previous activity or screen of
            // that kind; only the latest is kept.
            Crashlytics.setString(kind.name(), name);
        }
    }

    /** Records when the shown screens last changed (a fragment started or stopped). */
    public static void update() {
        if (started) {
            // Wall-clock milliseconds.
            Crashlytics.setString("LAST_UPDATE", String.valueOf(System.currentTimeMillis()));
        }
    }

    /** Records a login: the account logged in, or null when the login failed. */
    public static void trackLogin(QueryResult account) {
        // Takes the user id from the QueryResult.
        track(Kind.SCREEN, account != null ? "Login " + account.userId : "Login failed");
    }

    /** Records a message sent (a thread, reply, edit or private message) and, when known, where it landed. */
    public static void trackMessageSent(Object type, String title, String url) {
        if (started) {
            // title is not recorded. Without a url, only the type is kept.
            Crashlytics.setString("MESSAGE_SENT", type + (url != null ? " " + url : ""));
        }
    }

    /** Records that a deletion made the lists shown out of date (true) or not. */
    public static void setRefreshRequired(boolean required) {
        if (started) {
            Crashlytics.setString("REFRESH_REQUIRED", String.valueOf(required));
        }
    }

    /** Records a user action (e.g. an image uploaded). */
    public static void recordActivity() {
        update();
    }

    /** Records a screen by its name; the other values, when given, are where it belongs. */
    public static void trackScreen(Object place, String name, Object detail) {
        // Only name is recorded; place and detail are ignored.
        track(Kind.SCREEN, name);
    }

    /** Records a search: its kind and the words searched for. */
    public static void trackSearch(SearchQuery.Type type, String text) {
        // E.g. text "cats" gives "Search " + type + " cats". Null or empty text adds nothing.
        track(Kind.SCREEN, "Search " + type + (text != null && !text.isEmpty() ? " " + text : ""));
    }

    /** Records the YouTube video about to be played, so a failure in the player can be traced to it. */
    public static void checkVideoId(String videoId) {
        if (started) {
            Crashlytics.setString("VIDEO_ID", String.valueOf(videoId));
        }
    }

    /** Records the settings as they are after a change, so a report shows what was set. */
    public static void track(android.content.SharedPreferences preferences) {
        if (started) {
            // The whole map as one string, so each change replaces the previous snapshot.
            Crashlytics.setString("SETTINGS", String.valueOf(preferences.getAll()));
        }
    }

    /** Records a purchase attempt (product, name, price) and whether it went through. */
    public static void trackPurchase(String productId, String productName, float price, boolean success) {
        if (started) {
            // Fields joined with spaces into one value; each purchase replaces the last.
            Crashlytics.setString("PURCHASE", productId + " " + productName + " " + price + " " + success);
        }
    }

    /** Records a value of the forum shown (its id). */
    public static void setCustomKey(Key key, Object value) {
        setValue(key, value);
    }

    /** Records a value of the thread shown. */
    public static void track(Extras key, Object value) {
        if (started) {
            // Extras names share one key space with Key names, so names must not repeat across the
            // two enums.
            Crashlytics.setString(key.name(), String.valueOf(value));
        }
    }

    /** Records a thread opened (first page loaded): its id, forum and title. */
    public static void trackThreadView(String threadId, String forumName, String title) {
        track(Kind.SCREEN, "Thread " + threadId + " " + forumName + " " + title);
    }

    /** Records a thread's link shared. */
    public static void trackShare(String threadId, String forumName, String title) {
        track(Kind.SCREEN, "Share " + threadId + " " + forumName + " " + title);
    }

    /** Records a thread rated (1 to 5 stars). */
    public static void trackRating(int rating, String threadId, String forumName, String title) {
        track(Kind.SCREEN, "Rating " + rating + " " + threadId + " " + forumName + " " + title);
    }

    /** Records a post reported, and whose it was. */
    public static void trackPostReported(int postId, String username) {
        track(Kind.SCREEN, "Report " + postId + " " + username);
    }

    /** Records a user put on the ignore list. */
    public static void trackUserIgnored(String username) {
        track(Kind.SCREEN, "Ignore " + username);
    }
}
