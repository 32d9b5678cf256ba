/*
 * Maps each FieldTypes.Kind ordinal to a case number from 1 to 7 for switching on kinds; ordinals
 * not assigned here stay 0.
 */
package unnamed;

public final class OrdinalMapping {
    /**
     * One slot per Kind value; the cloned values array is used only for its length.
     */
    public static final int[] ordinalMap = new int[FieldTypes.Kind.VALUES.clone().length];

    static {
        try {
            // Each entry is set in its own try; for example ordinal 3 maps to 1 and ordinal 0 maps
            // to 6.
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError err) {
        }
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError err) {
        }
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError err) {
        }
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError err) {
        }
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError err) {
        }
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError err) {
        }
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError err) {
        }
    }
}
