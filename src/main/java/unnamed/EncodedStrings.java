package unnamed;

/**
 * The app's hidden strings (product ids and the like), looked up by index. Their encoded table is
 * not part of this build and none is decoded: each lookup answers an opaque placeholder for its
 * index, an HTML comment, so text that shows it (a product label) shows nothing in its place.
 */
public final class EncodedStrings {
    private EncodedStrings() {
    }

    public static String get(int index) {
        // Index 5 gives "<!--#5-->", which renders as nothing in HTML.
        return "<!--#" + index + "-->";
    }
}
