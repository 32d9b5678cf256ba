/*
 * Shared click listener for the FAQ dialog's OK button; it only dismisses.
 */
package unnamed;

import android.content.DialogInterface;

/** The FAQ dialog's buttons. */
public final class FaqDialogs {
    public static final DialogInterface.OnClickListener OK_LISTENER = (dialog, which) -> dialog.dismiss();

    private FaqDialogs() {
    }
}
