package unnamed;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * The app's log: messages go to the log adapters App registers, failures also to the crash
 * reporter.
 */
public final class Logger {
    public static Context context;
    public static int minPriority = Log.INFO;

    private Logger() {
    }

    public static AppHelper getHelper() {
        return new AppHelper();
    }

    public static void init(Context context, int minPriority) {
        Logger.context = context.getApplicationContext();
        Logger.minPriority = minPriority;
    }

    public static void error(Throwable throwable, String message, Object... args) {
        com.orhanobut.logger.Logger.e(throwable, message, args);
        Crashlytics.logException(throwable);
    }
}
