package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mikepenz.iconics.typeface.IIcon;

/** The app's view helpers: sizes, icons, text colours and sizes, sharing. */
public final class Utils {
    private Utils() {
    }

    public static <T> T checkNotNull(T value) {
        // Throws NullPointerException on null and otherwise returns the value, so it can wrap an
        // expression.
        return com.google.common.base.Preconditions.checkNotNull(value);
    }

    /** A menu icon (see Preconditions.getIcon). */
    public static Drawable getIcon(Context context, IIcon icon, boolean primary) {
        return Preconditions.getIcon(context, icon, primary);
    }

    public static void copyToClipboard(Context context, String text) {
        Logger.copyToClipboard(context, text);
    }

    /** Lets the user select a text view's text, or ends that (the view keeps its links). */
    public static void setTextSelectable(TextView textView, boolean selectable) {
        textView.setTextIsSelectable(selectable);
        if (!selectable) {
            // Turning selection off clears the movement method, so without this the links would
            // stop responding.
            textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        }
    }

    /** Offers a text (a link) to the apps that share. */
    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser always shows, even when the user has set a default app for sharing.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /** The display's size in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getSize gives the display area the app can use, which may leave out system bars.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static float pxToDp(float px) {
        // Uses the system density, not the context's; e.g. 48 px at density 2 gives 24 dp.
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Scales the text views' sizes (the text size setting). */
    public static void scaleTextSize(float scale, TextView... views) {
        for (TextView view : views) {
            // Multiplies the current size, so each call scales again: 1.2 applied twice gives
            // 1.44.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * scale);
        }
    }

    public static void setTextColor(int color, TextView... views) {
        for (TextView view : views) {
            view.setTextColor(color);
        }
    }

    /** An icon of the given size in pixels and colour. */
    public static IconDrawable createIcon(Context context, IIcon icon, int size, int color) {
        IconDrawable drawable = new IconDrawable(context, icon);
        drawable.setSizePx(size);
        drawable.setColor(color);
        return drawable;
    }

    /** A pressed-state foreground in the colour: a ripple, bounded to the view when bounded. */
    public static Drawable createForeground(Context context, int color, boolean bounded) {
        // An unbounded ripple has no mask and spreads past the view; a bounded one is masked to
        // the view.
        return new RippleDrawable(ColorStateList.valueOf(color), null, bounded ? new ColorDrawable(color) : null);
    }

    /** Takes a view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        // A null view, or one whose parent is not a ViewGroup, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
