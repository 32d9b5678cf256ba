/*
 * Loading this class sets the two type URL constants and the prefix config field, then calls
 * registerAll. registerAll registers a standard base configuration first, then hands a new
 * instance of each key manager and registration to KeyManagerRegistry. A GeneralSecurityException
 * thrown while the class loads is rethrown as ExceptionInInitializerError, so the failure surfaces
 * on first use of the class.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class AeadKeyRegistrar {

  public static final String aesCtrHmacAeadKeyTypeUrl;

  public static final String aesGcmKeyTypeUrl;

  @Deprecated
  public static final OutputPrefixConfig legacyFormat;

  static {
    // These instances are discarded; constructing them forces each of these classes to be loaded
    // and initialized before the fields below are assigned.
    new AesCtrHmacKeyManager();
    aesCtrHmacAeadKeyTypeUrl = "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey";
    new AesGcmKeyManager();
    aesGcmKeyTypeUrl = "type.googleapis.com/google.crypto.tink.AesGcmKey";
    new AesCtrHmacKeyRegistration();
    new AesGcmKeyRegistration();
    new ChaCha20Poly1305KeyRegistration();
    new XChaCha20Poly1305KeyRegistration();
    new HmacKeyRegistration();
    legacyFormat = OutputPrefixConfig.TINK;
    try {
      registerAll();
    } catch (GeneralSecurityException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  /**
   * Registers the base configuration followed by every key manager of this set.
   */
  public static void registerAll() throws GeneralSecurityException {
    // The base configuration is registered before any manager here; an exception from any call
    // stops the remaining registrations and propagates to the caller.
    StandardKeyConfig.registerStandard();

    KeyManagerRegistry.registerKeyManager(new AesCtrHmacKeyManager());
    KeyManagerRegistry.registerKeyManager(new AesCtrHmacKeyRegistration());
    KeyManagerRegistry.registerKeyManager(new AesGcmKeyManager());
    KeyManagerRegistry.registerKeyManager(new XChaCha20Poly1305KeyRegistration());
    KeyManagerRegistry.registerKeyManager(new AesGcmKeyRegistration());
    KeyManagerRegistry.registerKeyManager(new ChaCha20Poly1305KeyRegistration());
    KeyManagerRegistry.registerKeyManager(new HmacKeyRegistration());
    KeyManagerRegistry.registerKeyManager(new AeadCatalogueRegistration());
  }
}
