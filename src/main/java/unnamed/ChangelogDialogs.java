/*
 * Shares one stateless listener that dismisses the changelog dialog whichever button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

/** The changelog dialog's buttons. */
public final class ChangelogDialogs {
    public static final DialogInterface.OnClickListener OK_LISTENER = (dialog, which) -> dialog.dismiss();

    private ChangelogDialogs() {
    }
}
