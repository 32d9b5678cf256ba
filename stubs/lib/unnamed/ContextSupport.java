package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

// Stand-in for a library internal: the smallest declaration the decompiled library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class ContextSupport {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
