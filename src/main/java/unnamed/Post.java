package unnamed;

/**
 * One post of a thread, or one private message, as read from its page.
 */
public class Post {
    public int id;
    public int postId;
    /** A deleted or moderated post: only date, author name and reason are known. */
    public boolean hidden;
    public String date;
    public int number;
    /** The message as HTML. */
    public String message;
    public boolean editable;
    public String editNote;
    public String title;
    public PostAuthor author;
}
