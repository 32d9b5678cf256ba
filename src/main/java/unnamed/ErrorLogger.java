package unnamed;

/** Logs a failure the app goes on after (e.g. an ad that could not be made). */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable throwable, String message) {
        // Only forwards to Logger.error. Nothing is rethrown, so the caller carries on.
        Logger.error(throwable, message);
    }
}
