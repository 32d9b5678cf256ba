package unnamed;

import com.beltevel.view.fragment.dialog.LoginDialogFragment;
import com.beltevel.view.fragment.dialog.progress.BaseProgressDialogFragment;

/**
 * Told by LoginProgressDialogFragment when the login went through: the login dialog under it is
 * done and closes. On a failure it stays open for another try.
 */
public class LoginProgressListener extends BaseProgressDialogFragment.ResultCallback<QueryResult> {
    public final LoginDialogFragment dialog;

    public LoginProgressListener(LoginDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(QueryResult account) {
        // Dismisses the login dialog's snackbar; the account passed in is not read.
        dialog.dismissSnackbar();
    }
}
