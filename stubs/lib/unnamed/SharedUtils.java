/*
 * Forwards bar-height, theme color, dp and padding helpers to UIUtils and DrawerUIUtils; the
 * footer click and identifier lookup only throw UnsupportedOperationException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.mikepenz.materialize.util.UIUtils;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public final class SharedUtils {
    public static int getStatusBarHeight(Context context, boolean force) {
        return UIUtils.getStatusBarHeight(context, force);
    }

    public static int getNavigationBarHeight(Context context) {
        return UIUtils.getNavigationBarHeight(context);
    }

    public static int getThemeColor(Context context, int attr, int colorRes) {
        return UIUtils.getThemeColorFromAttrOrRes(context, attr, colorRes);
    }

    public static float dpToPx(float dp, Context context) {
        return UIUtils.convertDpToPixel(dp, context);
    }

    public static void applyItemPadding(View view) {
        DrawerUIUtils.setDrawerVerticalPadding(view);
    }

    public static void onFooterItemClick(DrawerHolder drawer, DrawerItem drawerItem, View view, boolean fireOnClick) {
        throw new UnsupportedOperationException();
    }

    public static int getPositionByIdentifier(DrawerHolder drawer, long identifier) {
        throw new UnsupportedOperationException();
    }
}
