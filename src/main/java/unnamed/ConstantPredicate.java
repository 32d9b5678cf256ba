/*
 * Accepts a number exactly when KnownNumbers.lookup finds an entry for it; a shared instance is
 * exposed as INSTANCE.
 */
package unnamed;

public final class ConstantPredicate implements NumberVerifier {
    public static final NumberVerifier INSTANCE = new ConstantPredicate();

    @Override
    public final boolean isValid(int number) {
        boolean valid;
        if(KnownNumbers.lookup.find(number) != null) {
            valid = true;
        } else {
            valid = false;
        }

        return valid;
    }
}
