package unnamed;

import android.view.View;

import androidx.databinding.BaseObservable;

import com.beltevel.App;

/**
 * The paging bar's model: the page shown and the number of pages; its jump button asks for the
 * page jump dialog.
 */
public class PagingViewModel extends BaseObservable {
    public final eb currentPage = new eb();
    public final eb totalPages = new eb();

    public void onPageJumpClick(View view) {
        ((AppComponent) App.instance.component).eventBus().post(new PageJumpEvent(0));
    }
}
