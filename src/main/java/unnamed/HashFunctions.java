package unnamed;

/**
 * The hash functions the app uses (the app's copy of Guava's Hashing): md5, which the forum's
 * login form expects the password in (vb_login_md5password).
 */
public final class HashFunctions {
    private HashFunctions() {
    }

    /**
     * Each call gives a new hasher over the MD5 MessageDigest.
     */
    public static Hasher digestFunction() {
        return new MessageDigestHasher("MD5", "Hashing.md5()");
    }
}
