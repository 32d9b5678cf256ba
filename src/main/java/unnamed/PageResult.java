package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded page of a list (a forum's threads, a thread's posts, search results...): its items,
 * its number and the number of pages. A list that loads the pages around the current one into
 * the same screen (infinite scroll) merges each of them into the page it loaded first.
 *
 * @param <T> the rows of the page
 */
public class PageResult<T> {
    public List<T> items;
    public int page;
    public int pages;
    /** True once other pages were merged in: the items then span several pages. */
    public boolean appended;

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Adds the items of another page, after these ones when it is the next page (forward), before
     * them when it is the previous one. The page number and count stay those of the first page.
     */
    public void merge(PageResult<T> other, boolean forward) {
        // With no list yet a new one is made; otherwise this page's own list grows in place.
        List<T> merged = items == null ? new ArrayList<>() : items;
        if (other.items != null) {
            if (forward) {
                merged.addAll(other.items);
            } else {
                // Inserted at index 0, so the earlier page's items keep their order ahead of
                // these.
                merged.addAll(0, other.items);
            }
        }
        setItems(merged);
        // The page count is taken from the page just merged, so it follows the latest load.
        pages = other.pages;
        appended = true;
    }
}
