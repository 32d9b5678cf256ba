/*
 * Creates and checks AES-GCM keys from a serialized key format. parseKeyFormat decodes the format
 * message, validateKey checks its key size and IV size, and createKey fills a new key with random
 * bytes of the format's size.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class AesGcmKeyManager extends KeyFactoryBase {
    public final KeyTypeHandler format;

    /**
     * The registrar only creates the manager to load its class; no key type handler is given.
     */
    public AesGcmKeyManager() {
        this(null, AesGcmKey.class);
    }

    public AesGcmKeyManager(KeyTypeHandler handler, Class cls) {
        super(cls);
        this.format = handler;
    }

    @Override
    public final KeyMessage parseKeyFormat(ByteSequence serialized) {
        // The empty extension registry means no extensions are recognized while parsing.
        return (AesGcmKeyFormat) LiteMessage.parseFrom(AesGcmKeyFormat.DEFAULT_INSTANCE, serialized, ExtensionRegistry.empty());
    }

    @Override
    public final Object createKey(KeyMessage message) {
        AesGcmKeyFormat keyFormat = (AesGcmKeyFormat) message;
        LiteMessage.Builder builder = AesGcmKey.DEFAULT_INSTANCE.createBuilder();
        AesGcmParams params = keyFormat.params;
        if (params == null) {
            params = AesGcmParams.DEFAULT_INSTANCE;
        }
        // A builder that has already built shares its instance with the built message, so each
        // write first copies the instance and clears the flag, leaving earlier results unchanged.
        if (builder.isBuilt) {
            builder.copyInstance();
            builder.isBuilt = false;
        }
        AesGcmKey.setParams((AesGcmKey) builder.instance, params);
        byte[] keyBytes = SecureRandomBytes.generate(keyFormat.keySize);
        ByteSequence keyValue = ByteSequence.copyFrom(keyBytes, 0, keyBytes.length);
        if (builder.isBuilt) {
            builder.copyInstance();
            builder.isBuilt = false;
        }
        ((AesGcmKey) builder.instance).keyValue = keyValue;
        if (builder.isBuilt) {
            builder.copyInstance();
            builder.isBuilt = false;
        }
        ((AesGcmKey) builder.instance).version = 0;
        return builder.build();
    }

    @Override
    public final void validateKey(KeyMessage message) {
        try {
            AesGcmKeyFormat keyFormat = (AesGcmKeyFormat) message;
            KeySizeValidator.validate(keyFormat.keySize);
            AesGcmParams params = keyFormat.params;
            // Missing params fall back to the defaults' IV size; the accepted range is 12 to 16
            // inclusive, so 12 passes while 8 or 17 throws.
            int i = (params == null ? AesGcmParams.DEFAULT_INSTANCE : params).ivSize;
            if (i < 12 || i > 16) {
                throw new GeneralSecurityException("invalid IV size");
            }
        } catch (Throwable thrown) {
            // Whatever either check throws, including a checked GeneralSecurityException, leaves
            // unwrapped, although validateKey declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown as is; the caller's throw statement only tells the compiler
        // the catch block ends.
        throw (T) thrown;
    }
}
