package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface Crypter {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;
}
