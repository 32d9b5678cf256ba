package unnamed;

import androidx.databinding.BaseObservable;

/**
 * The model behind a page number field: the page chosen, 0-based. The field's text watcher
 * (PositionTextWatcher) writes it and tells the binding (property 18, pageIndex).
 */
public class PageSelectionModel extends BaseObservable {
    /** The data-binding property id of pageIndex. */
    public static final int PAGE_INDEX = 18;

    /**
     * 0-based. Writers call notifyPropertyChanged(PAGE_INDEX) so observers, and PageState, pick it
     * up.
     */
    public int pageIndex;
}
