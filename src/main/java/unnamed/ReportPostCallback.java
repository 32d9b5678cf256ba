/*
 * Closes the text-input dialog on its positive button and starts a report progress dialog for the
 * post, passing the typed text as the reason.
 */
package unnamed;

import android.widget.EditText;

import com.beltevel.view.fragment.PostViewPagerFragment;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.view.fragment.dialog.progress.ReportProgressDialogFragment;

/** The report dialog's answer: the post is reported with the reason given. */
public class ReportPostCallback extends CommonEditTextDialogFragment.Callback {
    public final PostViewPagerFragment fragment;
    public final PostItem postItem;

    public ReportPostCallback(PostViewPagerFragment fragment, PostItem postItem) {
        this.fragment = fragment;
        this.postItem = postItem;
    }

    @Override
    public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
        dialog.dismiss();
        // postItem.data must be a Post or this cast throws; the progress dialog goes on the pager
        // fragment's child fragment manager, not on the dismissed dialog.
        ReportProgressDialogFragment.newInstance((Post) postItem.data, editText.getText().toString())
                .show(fragment.getChildFragmentManager(), ReportProgressDialogFragment.TAG);
    }
}
