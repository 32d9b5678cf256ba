package unnamed;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableInt;

import com.beltevel.App;

/**
 * The paging bar's model: the page shown and the number of pages; its jump button asks for the
 * page jump dialog.
 */
public class PagingViewModel extends BaseObservable {
    public final ObservableInt currentPage = new ObservableInt();
    /**
     * Reads 0 until the pager sets the count.
     */
    public final ObservableInt totalPages = new ObservableInt();

    {
        // A paged screen opens at its first page; the pager tells only the page changes after it.
        currentPage.value = 1;
    }

    public void onPageJumpClick(View view) {
        // Page 0 is the dialog request, not a page to show; see PageJumpEvent.
        App.instance.component.eventBus().post(new PageJumpEvent(0));
    }
}
