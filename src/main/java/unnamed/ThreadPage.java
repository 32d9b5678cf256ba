package unnamed;

import java.util.List;

/**
 * One page of a thread list (a forum, subscriptions, search results or private messages), with
 * the page numbers and, where the page tells, its forum or its search.
 */
public class ThreadPage extends ThreadListPage {
    /** Pairs of [forum id, name], from the forum home down. */
    public List<String[]> breadcrumbs;
    /**
     * Null until set; readers must allow for pages that carry no search.
     */
    public SearchQuery searchQuery;
}
