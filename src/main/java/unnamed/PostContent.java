package unnamed;

/**
 * What a post row shows of a post (Post): its id and, when the page gives one, the image that
 * stands for it; the thread screen preloads those images.
 */
public class PostContent {
    public int id;
    /**
     * Null when the page gives no image; Post's parcel does not carry it.
     */
    public Image image;

    /** An image of the post, by its address. */
    public static class Image {
        public String url;
    }
}
