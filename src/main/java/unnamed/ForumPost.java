package unnamed;

/**
 * A thread as the thread list and the post pages carry it. Only what this part of the app reads
 * is here; the forum client's model is the full one.
 */
public class ForumPost {
    public int threadId;
    public String title;
}
