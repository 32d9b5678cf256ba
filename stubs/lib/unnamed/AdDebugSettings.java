package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class AdDebugSettings {
    public static boolean debugLoggingEnabled;

    public static void setDebugLoggingEnabled(boolean enabled) {
        debugLoggingEnabled = enabled;
    }
}
