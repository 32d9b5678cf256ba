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
            // A null part appends "null", as StringBuilder.append does.
            builder.append(part);
        }
        return builder.toString();
    }

    /** A builder that starts with the text. */
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    /**
     * The text without its last dropFromEnd characters, from index start: the singular of an
     * English plural ("1 new quotes" gives "1 new quote" with 1 and 0).
     */
    public static String dropLast(String text, int dropFromEnd, int start) {
        // "abc" with 1 and 0 gives "ab". Throws StringIndexOutOfBoundsException when dropFromEnd
        // exceeds the length or start passes the cut.
        return text.substring(start, text.length() - dropFromEnd);
    }
}
