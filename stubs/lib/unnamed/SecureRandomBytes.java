package unnamed;

import java.security.SecureRandom;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class SecureRandomBytes {
    public static byte[] generate(int size) {
        byte[] bytes = new byte[size];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }
}
