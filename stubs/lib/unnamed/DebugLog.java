package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class DebugLog {
    public static DebugLog forClass(Class<?> type) {
        return new DebugLog();
    }

    public void log(String message) {
    }
}
