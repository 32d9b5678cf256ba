/*
 * Accepts a number only when CodeTable.lookup returns a non-null entry for it.
 */
package unnamed;

public final class IdValidator implements EnumVerifier {
    public static final EnumVerifier INSTANCE = new IdValidator();

    @Override
    public final boolean isInRange(int number) {
        return CodeTable.lookup.forNumber(number) != null;
    }
}
