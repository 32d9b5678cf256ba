package unnamed.lib;

import android.graphics.drawable.Drawable;
import android.view.View;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class ViewSupport {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
