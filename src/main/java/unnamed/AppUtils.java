package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mikepenz.iconics.typeface.IIcon;

/** The app's helpers for screens: checks, sizes, menu icons, the clipboard, permissions. */
public final class AppUtils {
    private AppUtils() {
    }

    public static <T> T checkNotNull(T value) {
        // Throws NullPointerException for null, otherwise returns the value so the check fits in
        // an expression.
        return com.google.common.base.Preconditions.checkNotNull(value);
    }

    /** The display's size in pixels. */
    public static Point getScreenSize(Context context) {
        return Utils.getScreenSize(context);
    }

    /** A menu icon (see Preconditions.getIcon). */
    public static Drawable getMenuIcon(Context context, IIcon icon, boolean primary) {
        return Preconditions.getIcon(context, icon, primary);
    }

    public static void copyToClipboard(Context context, String text) {
        Logger.copyToClipboard(context, text);
    }

    /** Lets the user select a post's text (and copy it), or ends that. */
    public static void setTextSelectable(TextView textView, boolean selectable) {
        Utils.setTextSelectable(textView, selectable);
    }

    /**
     * Asks for a permission the app does not hold yet; the answer comes to the fragment's
     * onRequestPermissionsResult with the request code.
     *
     * @return true when it asked (the work waits for the answer), false when it is held already
     */
    public static boolean requestPermissionIfNeeded(Fragment fragment, String permission, int requestCode) {
        // requireContext throws IllegalStateException when the fragment is not attached.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return true;
    }

    /** Whether every permission asked for was granted (none asked counts as not granted). */
    public static boolean allGranted(int[] grantResults) {
        // Android hands an empty array when the request was interrupted, so that counts as denied.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
