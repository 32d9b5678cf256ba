package unnamed;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * The app's log: messages go to the log adapters App registers, failures also to the crash
 * reporter.
 */
public final class Logger {
    /**
     * Set by init; holds the application context, so no activity is kept alive.
     */
    public static Context context;
    public static int minPriority = Log.INFO;

    private Logger() {
    }

    public static AppHelper getHelper() {
        return new AppHelper();
    }

    public static void init(Context context, int minPriority) {
        // The application context is kept, not the caller's, which may be an activity.
        Logger.context = context.getApplicationContext();
        Logger.minPriority = minPriority;
    }

    public static void error(Throwable throwable, String message, Object... args) {
        com.orhanobut.logger.Logger.e(throwable, message, args);
        // Also sent to the crash reporter as a non-fatal report.
        Crashlytics.logException(throwable);
    }

    public static void log(Throwable throwable, String message, Object... args) {
        // Same as error, so every logged failure also reaches the crash reporter.
        error(throwable, message, args);
    }

    /** Fails at once when a value the screen cannot work without is missing. */
    public static <T> T requireNonNull(T value) {
        return com.google.common.base.Preconditions.checkNotNull(value);
    }

    /** A menu icon (see Preconditions.getIcon). */
    public static android.graphics.drawable.Drawable createMenuIcon(Context context,
            com.mikepenz.iconics.typeface.IIcon icon, boolean primary) {
        return Preconditions.getIcon(context, icon, primary);
    }

    /** Puts a text (a link) on the clipboard. */
    public static void copyToClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is both the clip's label and its content.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(text, text));
    }
}
