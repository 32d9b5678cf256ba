package unnamed;

/** A colour as a colour preference's summary shows it, e.g. #FF2196F3. */
public final class ColorFormatter {
    private ColorFormatter() {
    }

    public static String format(Integer color) {
        // Eight hex digits keep alpha and leading zeros: 0x2196F3 gives #002196F3.
        return String.format("#%08X", color);
    }
}
