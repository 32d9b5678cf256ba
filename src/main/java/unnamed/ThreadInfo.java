package unnamed;

/**
 * A row of a paged list as the paging keeps track of it: a thread (ForumPost) or a post (Post),
 * known by its id, which tells on which page it was loaded.
 */
public interface ThreadInfo {
    /** The thread's or the post's id. */
    int getIdentifier();
}
