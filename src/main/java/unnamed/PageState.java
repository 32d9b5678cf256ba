package unnamed;

/**
 * The page jump dialog's state: the page chosen (0-based, starting at the page shown) out of the
 * thread's or forum's pages.
 */
public class PageState extends PageSelectionModel {
    public final int totalPages;

    public PageState(int currentPage, int totalPages) {
        this.pageIndex = currentPage - 1;
        this.totalPages = totalPages;
    }
}
