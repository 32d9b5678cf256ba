package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AesGcmKeyFormat extends LiteMessage implements KeyMessage {
    public static final AesGcmKeyFormat DEFAULT_INSTANCE = new AesGcmKeyFormat();
    public AesGcmParams params;
    public int keySize;
}
