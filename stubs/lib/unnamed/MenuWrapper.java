/*
 * Implements the platform Menu interface, but the constructor drops its arguments and every
 * method, wrapMenuItem included, throws UnsupportedOperationException, whereas a Menu is expected
 * to add, find, count and remove items.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MenuWrapper implements Menu {
    public MenuWrapper(Context context, Object menu) {
    }

    public MenuItem wrapMenuItem(Object item) { throw new UnsupportedOperationException(); }

    @Override
    public MenuItem add(CharSequence title) { throw new UnsupportedOperationException(); }

    @Override
    public MenuItem add(int titleRes) { throw new UnsupportedOperationException(); }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) { throw new UnsupportedOperationException(); }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) { throw new UnsupportedOperationException(); }

    @Override
    public SubMenu addSubMenu(CharSequence title) { throw new UnsupportedOperationException(); }

    @Override
    public SubMenu addSubMenu(int titleRes) { throw new UnsupportedOperationException(); }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { throw new UnsupportedOperationException(); }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { throw new UnsupportedOperationException(); }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) { throw new UnsupportedOperationException(); }

    @Override
    public void removeItem(int id) { throw new UnsupportedOperationException(); }

    @Override
    public void removeGroup(int groupId) { throw new UnsupportedOperationException(); }

    @Override
    public void clear() { throw new UnsupportedOperationException(); }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { throw new UnsupportedOperationException(); }

    @Override
    public void setGroupVisible(int group, boolean visible) { throw new UnsupportedOperationException(); }

    @Override
    public void setGroupEnabled(int group, boolean enabled) { throw new UnsupportedOperationException(); }

    @Override
    public boolean hasVisibleItems() { throw new UnsupportedOperationException(); }

    @Override
    public MenuItem findItem(int id) { throw new UnsupportedOperationException(); }

    /**
     * size throws here instead of returning the item count, so even a simple emptiness check
     * through size or hasVisibleItems fails.
     */
    @Override
    public int size() { throw new UnsupportedOperationException(); }

    @Override
    public MenuItem getItem(int index) { throw new UnsupportedOperationException(); }

    @Override
    public void close() { throw new UnsupportedOperationException(); }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) { throw new UnsupportedOperationException(); }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) { throw new UnsupportedOperationException(); }

    @Override
    public boolean performIdentifierAction(int id, int flags) { throw new UnsupportedOperationException(); }

    @Override
    public void setQwertyMode(boolean isQwerty) { throw new UnsupportedOperationException(); }
}
