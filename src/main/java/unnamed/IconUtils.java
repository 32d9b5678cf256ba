package unnamed;

import android.content.Context;

import com.mikepenz.iconics.typeface.IIcon;

/** Icons for toolbars and menus, in the current theme's colours. */
public final class IconUtils {
    private IconUtils() {
    }

    /** The icon in the theme's toolbar text colour, at the toolbar icon size. */
    public static IconDrawable createIcon(Context context, IIcon icon) {
        IconDrawable drawable = new IconDrawable(context, icon);
        drawable.actionBar();
        drawable.setColor(ThemeManager.getInstance().getPrimaryTextColor());
        return drawable;
    }
}
