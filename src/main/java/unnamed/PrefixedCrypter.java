package unnamed;

import java.security.GeneralSecurityException;

import com.google.android.gms.internal.ads.Utils;

/**
 * A {@code Crypter} that prefixes the identifier of the primary entry to the output of the
 * primary primitive.
 */
public final class PrefixedCrypter implements Crypter {

  public final PrimitiveSet<Crypter> primitives;

  public PrefixedCrypter(PrimitiveSet<Crypter> primitives) {
    this.primitives = primitives;
  }

  @Override
  public final byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
    // The output is the primary entry's identifier followed by the primary's ciphertext, so a
    // reader must strip this prefix before decrypting.
    byte[] typeId = primitives.primary.getIdentifier();

    return Utils.concat(new byte[][]{typeId,
        primitives.primary.primitive.encrypt(plaintext, associatedData)});
  }

}
