package unnamed;

/**
 * String building helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Joins the string forms of the parts, in order. */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
