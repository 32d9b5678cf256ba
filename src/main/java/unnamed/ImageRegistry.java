package unnamed;

/**
 * Stands in for EmoticonManager's emoticon look-up by URL (findEmoticonByUrl), which needs the
 * emoticon database: until that is in the build it knows no emoticon, so every post image counts
 * as a picture. Point the parser at EmoticonManager.getInstance().findEmoticonByUrl and drop this
 * class once EmoticonManager builds.
 */
public final class ImageRegistry {
    private static final ImageRegistry instance = new ImageRegistry();

    public static ImageRegistry getInstance() {
        return instance;
    }

    /** The emoticon with this URL, or null when the URL is not an emoticon's. */
    public Object lookup(String url) {
        return null;
    }
}
