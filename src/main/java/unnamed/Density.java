package unnamed;

/** The text size setting, as the factor the rows scale their texts by. */
public final class Density {
    private Density() {
    }

    public static float getTextScale() {
        // Read on every call, so a changed setting applies to rows bound afterwards.
        return AppPreferences.getInstance().getTextSize();
    }
}
