package unnamed;

import android.view.MenuItem;

/** The same menu item helper as MenuItems, under the name the post screen uses. */
public final class MenuItemHelper {
    private MenuItemHelper() {
    }

    public static void setOnActionExpandListener(MenuItem item, ActionExpandListener listener) {
        MenuItems.setOnActionExpandListener(item, listener);
    }
}
