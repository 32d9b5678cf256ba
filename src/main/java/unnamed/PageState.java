package unnamed;

/**
 * The page jump dialog's state: the page chosen (0-based, starting at the page shown) out of the
 * thread's or forum's pages.
 */
public class PageState extends PageSelectionModel {
    public final int totalPages;
    /** The page chosen, 0-based: pageIndex as the dialog reads it, kept in step by notifyPropertyChanged. */
    public int index;

    public PageState(int currentPage, int totalPages) {
        // Example: shown page 3 starts the dialog at index 2.
        this.index = this.pageIndex = currentPage - 1;
        this.totalPages = totalPages;
    }

    @Override
    public void notifyPropertyChanged(int fieldId) {
        // Only a pageIndex change is copied into index; every id still reaches observers.
        if (fieldId == PAGE_INDEX) {
            index = pageIndex;
        }
        super.notifyPropertyChanged(fieldId);
    }
}
