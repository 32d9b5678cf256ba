package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class StringSizes {
    public static int lengthPlus(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }

    public static int capacityFor(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }
}
