package unnamed;

/**
 * The author block shown beside a post.
 */
public class PostAuthor extends User {
    /**
     * Only id, name and avatarUrl travel in Post's parcel.
     */
    public int id;
    public String name;
    public String avatarUrl;
    public String userTitle;
    public boolean online;
    public String joinDate;
    public int postCount;
    public String location;
    /** The signature as HTML. */
    public String signature;
}
