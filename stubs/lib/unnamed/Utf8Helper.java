package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class Utf8Helper {
    public static int incompleteStateFor(byte[] bytes, int index, int limit) { throw new UnsupportedOperationException(); }
}
