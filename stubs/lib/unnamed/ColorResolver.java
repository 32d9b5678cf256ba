package unnamed;

import android.content.Context;

import com.mikepenz.materialize.holder.ColorHolder;

// Stand-in for a library internal: the smallest declaration the decompiled library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class ColorResolver {
    public static int resolve(ColorHolder color, Context context, int attr, int colorRes) {
        return ColorHolder.color(color, context, attr, colorRes);
    }
}
