package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ProtoDefaults {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[][] EMPTY_BYTES_ARRAY = new byte[0][];
}
