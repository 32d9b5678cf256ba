package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AesGcmParams extends LiteMessage {
    public static final AesGcmParams DEFAULT_INSTANCE = new AesGcmParams();
    public int ivSize;
}
