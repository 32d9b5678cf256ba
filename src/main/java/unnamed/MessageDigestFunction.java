/*
 * Describes a hash function backed by one MessageDigest. The constructor looks up the algorithm,
 * records its digest length and display name, and checks once whether the digest can be cloned.
 * toString returns the display name. HasherState pairs a digest with a byte count and a done flag.
 */
package unnamed;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MessageDigestFunction extends Hasher implements Serializable {
    public final MessageDigest digest;
    public final int digestLength;
    public final String name;
    public final boolean supportsClone;

    public static final class HasherState {
        public final MessageDigest digest;
        public final int bytes;
        public boolean done;

        public HasherState(MessageDigest digest, int bytes) {
            this.digest = digest;
            this.bytes = bytes;
        }
    }

    public MessageDigestFunction(String algorithmName, String name) {
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithmName);
            this.digest = instance;
            this.digestLength = instance.getDigestLength();
            // A null name fails with NullPointerException, but only after the algorithm lookup has
            // succeeded.
            if (name == null) {
                throw new NullPointerException();
            }
            this.name = name;
            boolean cloneable = false;
            try {
                // The clone itself is discarded; only whether clone() throws matters.
                this.digest.clone();
                cloneable = true;
            } catch (CloneNotSupportedException unused) {
            }
            this.supportsClone = cloneable;
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name becomes an AssertionError rather than a checked exception
            // for callers.
            throw new AssertionError(e);
        }
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
