package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.mikepenz.materialize.holder.ImageHolder;

// Stand-in for a library internal: the smallest declaration the decompiled library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class IconBinder {
    public static void bindIcons(Drawable icon, int iconColor, Drawable selectedIcon, int selectedIconColor, boolean tinted,
            ImageView imageView) {
        ImageHolder.applyMultiIconTo(icon, iconColor, selectedIcon, selectedIconColor, tinted, imageView);
    }
}
