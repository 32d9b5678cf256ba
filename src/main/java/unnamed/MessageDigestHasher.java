package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A hash function over a JDK MessageDigest (the app's copy of Guava's MessageDigestHashFunction,
 * as LoginDialogFragment drives it): prototype is the digest each DigestSession copies, bytes the
 * length of the hash it gives.
 */
public final class MessageDigestHasher extends Hasher {
    public final MessageDigest prototype;
    public final int bytes;
    public final boolean supportsClone;
    public final String name;

    public MessageDigestHasher(String algorithmName, String name) {
        try {
            this.prototype = MessageDigest.getInstance(algorithmName);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is treated as a programming error, not a runtime case.
            throw new AssertionError(e);
        }
        // The hash length in bytes, for example 32 for SHA-256.
        this.bytes = prototype.getDigestLength();
        this.name = name;
        boolean cloneable;
        try {
            // A trial clone tells whether sessions can copy the prototype; the copy is discarded.
            prototype.clone();
            cloneable = true;
        } catch (CloneNotSupportedException e) {
            cloneable = false;
        }
        this.supportsClone = cloneable;
    }

    @Override
    public String toString() {
        return name;
    }

    /** One hashing: the digest being fed, the length of the hash, and whether it was read. */
    public static final class DigestSession {
        public final MessageDigest digest;
        public final int bytes;
        public boolean done;

        /** The last argument (a session to continue) is not used: every session starts afresh. */
        public DigestSession(MessageDigest digest, int bytes, Object unused) {
            this.digest = digest;
            this.bytes = bytes;
        }
    }
}
