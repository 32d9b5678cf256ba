package unnamed;

/**
 * A hash function (the app's copy of Guava's HashFunction role): LoginDialogFragment takes the
 * md5 one from HashFunctions and hashes the password through its MessageDigestHasher.
 */
public abstract class Hasher {
}
