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
        // Iconics' toolbar sizing is applied before the colour.
        drawable.actionBar();
        drawable.setColor(ThemeManager.getInstance().getPrimaryTextColor());
        return drawable;
    }

    /**
     * A toolbar action icon: in the toolbar's text colour when it sits in the toolbar (primary),
     * else in the normal text colour.
     */
    public static IconDrawable preparePrimaryToolbarIcon(Context context, IIcon icon, boolean primary) {
        IconDrawable drawable = createIcon(context, icon);
        if (!primary) {
            // This replaces the toolbar colour that createIcon set; the toolbar size stays.
            drawable.setColor(ThemeManager.getInstance().getNormalTextColor());
        }
        return drawable;
    }

    /** An icon for the video player's controls: the given size in pixels and colour. */
    public static IconDrawable preparePlayerActionIcon(Context context, IIcon icon, int sizePx, int color) {
        IconDrawable drawable = new IconDrawable(context, icon);
        // No toolbar sizing is applied here; only the given pixel size counts.
        drawable.setSizePx(sizePx);
        drawable.setColor(color);
        return drawable;
    }

    /** A menu icon in the toolbar's text colour (primary) or the normal text colour. */
    public static android.graphics.drawable.Drawable createIcon(Context context, IIcon icon, boolean primary) {
        // Same name as the two-argument createIcon, but this returns a plain Drawable built by
        // Preconditions.
        return Preconditions.getIcon(context, icon, primary);
    }
}
