package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class UnsafeUtil {
    public static Object getObject(Object message, long offset) { throw new UnsupportedOperationException(); }

    public static void putObject(Object message, long offset, Object value) { throw new UnsupportedOperationException(); }
}
