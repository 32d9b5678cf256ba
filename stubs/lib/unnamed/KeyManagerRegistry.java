package unnamed;

import java.security.GeneralSecurityException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class KeyManagerRegistry {
    public static void registerKeyManager(Object manager) throws GeneralSecurityException {
    }
}
