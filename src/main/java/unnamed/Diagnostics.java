package unnamed;

/**
 * The app's diagnostic reports: a message or a failure goes to the log and the crash reporter;
 * a call with neither (as every screen makes when it opens) reports nothing.
 */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static void report(boolean fatal, String message, Throwable error) {
        if (error != null) {
            // Without a message, the fatal flag picks the text that is logged.
            Logger.error(error, message == null ? (fatal ? "Fatal error" : "Error") : message);
        } else if (message != null) {
            // With a message alone, it is logged at info level, not as an error.
            com.orhanobut.logger.Logger.i(message);
        }
    }
}
