package unnamed;

import android.view.MenuItem;

/** Menu item helpers: the listener of an item's action view (MenuItem.setOnActionExpandListener). */
public final class MenuItems {
    private MenuItems() {
    }

    public static void setOnActionExpandListener(MenuItem item, ActionExpandListener listener) {
        item.setOnActionExpandListener(listener);
    }
}
