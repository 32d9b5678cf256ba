package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ContentRegistry {
    public static final ContentRegistry lookup = new ContentRegistry();

    public Object findById(int id) { throw new UnsupportedOperationException(); }
}
