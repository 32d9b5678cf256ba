package unnamed;

import com.beltevel.view.fragment.dialog.CaptchaDialogFragment;

/**
 * The forum's human-verification state: the hash of the captcha last shown and the answer
 * waiting to go with the next form post (both cleared once sent).
 */
public final class CaptchaHandler {
    /**
     * Volatile, so a value written on one thread is seen by reads on any other.
     */
    public static volatile String captcha = "";
    public static volatile String hash = "";
    public static volatile String input = "";

    private CaptchaHandler() {
    }

    /** Asks the user for the captcha of the page just read (captcha holds its hash). */
    public static void show(BaseActivity host, CaptchaDialogFragment.CaptchaListener listener) {
        // Without a host there is nowhere to show the dialog, so nothing happens.
        if (host == null) {
            return;
        }
        CaptchaDialogFragment dialog = new CaptchaDialogFragment();
        dialog.listener = listener;
        dialog.show(host.getSupportFragmentManager(), CaptchaDialogFragment.TAG);
    }
}
