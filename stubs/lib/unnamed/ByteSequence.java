package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ByteSequence {
    public static ByteSequence copyFrom(byte[] bytes, int offset, int length) { throw new UnsupportedOperationException(); }
}
