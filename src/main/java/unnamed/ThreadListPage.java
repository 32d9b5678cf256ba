package unnamed;

import java.util.List;

/**
 * A page of a thread list: the threads and, when the page tells, the forum they are in (its
 * title, sub-forums and prefixes).
 */
public class ThreadListPage extends PageResult<ForumPost> {
    public ForumLocator forum;
    /** The threads: the page's items under the name the thread list reads. */
    public List<ForumPost> threads;

    @Override
    public void setItems(List<ForumPost> items) {
        super.setItems(items);
        // Set on every setItems, so threads always holds the list last passed here.
        threads = items;
    }
}
