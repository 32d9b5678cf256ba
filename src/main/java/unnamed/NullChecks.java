package unnamed;

/** The argument checks of the Kotlin-compiled parts: a null argument throws at once. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNull(Object value) {
        // A null argument throws NullPointerException, not IllegalArgumentException.
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null");
        }
    }
}
