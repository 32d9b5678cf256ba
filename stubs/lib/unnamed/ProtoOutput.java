package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ProtoOutput {
    public void writeBytes(int field, byte[] value) { throw new UnsupportedOperationException(); }

    public void writeString(int field, String value) { throw new UnsupportedOperationException(); }

    public static int computeBytesSize(int field, byte[] value) { throw new UnsupportedOperationException(); }

    public static int computeRawVarint32Size(int value) { throw new UnsupportedOperationException(); }

    public static int computeStringSize(int field, String value) { throw new UnsupportedOperationException(); }
}
