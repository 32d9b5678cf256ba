package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class vz3 {
    public static Object f(Object message, long offset) { throw new UnsupportedOperationException(); }

    public static void a(Object message, long offset, Object value) { throw new UnsupportedOperationException(); }
}
