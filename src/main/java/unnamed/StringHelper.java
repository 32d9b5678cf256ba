package unnamed;

/**
 * String helpers for URLs and file names.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** The part after the last separator, or the whole text when it has none ("a/b/c.png", "/" gives "c.png"). */
    public static String substringAfterLast(String text, String separator) {
        int index = text.lastIndexOf(separator);
        // An empty separator matches at the end, so the result is "".
        return index < 0 ? text : text.substring(index + separator.length());
    }
}
