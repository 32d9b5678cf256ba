package unnamed;

import java.util.List;

/**
 * A forum: its id, name and depth in the forum list, and, when a forum page was read, its title,
 * sub-forums, thread prefixes and whether new threads may be posted.
 */
public class ForumLocator {
    public int id;
    public int forumId;
    public String name;
    public String title;
    /** Depth in the forum list; 0 for a top-level forum. */
    public int level;
    public List<ForumLocator> subForums;
    public List<Prefix> prefixes;
    /** True when the page offers no new-thread button. */
    public boolean closed;
}
