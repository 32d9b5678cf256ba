package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.typeface.IIcon;

/** The app's helpers for menus and checks. */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * A menu icon: in the toolbar's text colour when it sits in the toolbar (primary), else in
     * the normal text colour.
     */
    public static Drawable getIcon(Context context, IIcon icon, boolean primary) {
        IconDrawable drawable = IconUtils.createIcon(context, icon);
        if (!primary) {
            drawable.setColor(ThemeManager.getInstance().getNormalTextColor());
        }
        return drawable;
    }
}
