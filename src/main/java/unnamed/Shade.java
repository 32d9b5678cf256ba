package unnamed;

/**
 * Material palette shades by their number; 500 is the base colour.
 */
public enum Shade {
    /**
     * The number is the palette shade itself, such as 500.
     */
    Shade500(500),
    Shade600(600);

    public final int value;

    Shade(int value) {
        this.value = value;
    }
}
