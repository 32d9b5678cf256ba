package unnamed;

/**
 * A bookmark (table Bookmark, BookmarkDao): a forum, thread, post or saved search, with its
 * quick-jump slot (0 = none) and how often it was opened.
 */
public class Forum {
    public Long dbId;
    /** The forum, thread or post id; 0 for a saved search. */
    public int bookmarkId;
    public int quickJumpId;
    public String name;
    /** The description shown under the name; for a saved search, the query. */
    public String description;
    public int type;
    public int order;
    public int frequency;

    public Forum(Long dbId, int bookmarkId, int quickJumpId, String name, String description, int type,
                 int order, int frequency) {
        this.dbId = dbId;
        this.bookmarkId = bookmarkId;
        this.quickJumpId = quickJumpId;
        this.name = name;
        this.description = description;
        this.type = type;
        this.order = order;
        this.frequency = frequency;
    }

    /** A new bookmark, not yet stored. */
    public Forum(int bookmarkId, String name, String description, int type) {
        // A new bookmark has no row yet (null dbId) and no quick-jump slot, and its order and
        // frequency start at 0.
        this(null, bookmarkId, 0, name, description, type, 0, 0);
    }

    /** A bookmark for the thread (type 1), under its title, described by its forum's name. */
    public static Forum fromThread(ForumPost thread) {
        // The description falls back to the page's navbar title and then to an empty string, so it
        // is never null.
        String forumName = thread.forumName != null ? thread.forumName : thread.navbarTitle;
        // The bookmark is keyed by thread.id. Type 1 marks a thread, and type 0 (see from) marks a
        // forum.
        return new Forum(thread.id, thread.title, forumName != null ? forumName : "", 1);
    }

    /** A bookmark for the forum, under its title; a forum bookmark has no description. */
    public static Forum from(ForumLocator forum) {
        return new Forum(forum.id, forum.title, "", 0);
    }
}
