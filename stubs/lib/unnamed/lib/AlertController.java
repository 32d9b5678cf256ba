package unnamed.lib;

import android.content.DialogInterface;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AlertController {
    public DialogInterface mDialog;

    public static class AlertParams {
        public DialogInterface.OnClickListener mOnClickListener;
        public boolean mIsSingleChoice;
    }
}
