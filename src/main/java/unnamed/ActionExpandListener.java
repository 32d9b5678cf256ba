package unnamed;

import android.view.MenuItem;

/**
 * Told when a menu item's action view (the quick search box) opens and closes: the framework's
 * MenuItem.OnActionExpandListener under the name the screens use.
 */
public interface ActionExpandListener extends MenuItem.OnActionExpandListener {
}
