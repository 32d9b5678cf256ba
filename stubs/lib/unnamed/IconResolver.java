package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.materialdrawer.holder.ImageHolder;

// Stand-in for a library internal: the smallest declaration the decompiled library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class IconResolver {
    public static Drawable resolve(ImageHolder icon, Context context, int iconColor, boolean tint, int paddingDp) {
        return ImageHolder.decideIcon(icon, context, iconColor, tint, paddingDp);
    }
}
