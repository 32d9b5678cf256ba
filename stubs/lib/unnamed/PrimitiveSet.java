package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class PrimitiveSet<T> {
    public Entry<T> primary;

    public static class Entry<T> {
        public T primitive;

        public byte[] getIdentifier() { throw new UnsupportedOperationException(); }
    }
}
