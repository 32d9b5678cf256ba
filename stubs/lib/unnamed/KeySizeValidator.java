package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class KeySizeValidator {
    public static void validate(int size) throws GeneralSecurityException {
        if (size != 16 && size != 32) {
            throw new GeneralSecurityException("invalid key size");
        }
    }
}
