package unnamed;

/**
 * One row of a list: a thread in a forum, subscription or search list, a search hit in the posts
 * layout, or a private message. Counts that do not apply are -1.
 */
public class ForumPost {
    public int id;
    public int itemId;
    public String title;
    public boolean unread;
    public boolean sticky;
    public boolean notice;
    public String author;
    public String prefix;
    public String lastPostTime;
    public int lastPostId;
    public int replyCount;
    public int viewCount;
    public String lastPoster;
    public boolean locked;
    public boolean participated;
    public int rating;
    public String preview;
    public int pageCount;
    public int forumId;
    public int threadId;
    public int postId;
    /** The parent forum's name on a thread page. */
    public String navbarTitle;
    public boolean subscribed;
    public boolean closed;
}
