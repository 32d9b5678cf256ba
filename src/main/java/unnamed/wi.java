package unnamed;

/** The app's string concatenation helper (as its compiler outlined it): prefix and value in one string. */
public final class wi {
    private wi() {
    }

    public static String a(String prefix, Object value) {
        return prefix + value;
    }
}
