package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AesGcmKey extends LiteMessage {
    public static final AesGcmKey DEFAULT_INSTANCE = new AesGcmKey();
    public ByteSequence keyValue;
    public int version;

    public static void setParams(AesGcmKey key, AesGcmParams params) { throw new UnsupportedOperationException(); }
}
