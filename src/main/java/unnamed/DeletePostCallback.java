package unnamed;

import android.widget.EditText;

import com.beltevel.view.fragment.PostViewPagerFragment;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.view.fragment.dialog.progress.DeletePostProgressDialogFragment;

/** The delete dialog's answer: the post is deleted with the reason given (which may be empty). */
public class DeletePostCallback extends CommonEditTextDialogFragment.Callback {
    /**
     * The thread's pager, whose child fragment manager shows the progress dialog.
     */
    public final PostViewPagerFragment fragment;
    public final PostItem postItem;

    public DeletePostCallback(PostViewPagerFragment fragment, PostItem postItem) {
        this.fragment = fragment;
        this.postItem = postItem;
    }

    @Override
    public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
        // Closed first, so only the progress dialog is left on screen.
        dialog.dismiss();
        // Shown from the thread's pager, which it updates once the post is deleted.
        DeletePostProgressDialogFragment.newInstance(postItem.id, editText.getText().toString())
                .show(fragment.getChildFragmentManager(), DeletePostProgressDialogFragment.TAG);
    }
}
