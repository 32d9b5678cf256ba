package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class KnownNumbers {
    public static final KnownNumbers lookup = new KnownNumbers();

    public Object find(int number) { throw new UnsupportedOperationException(); }
}
