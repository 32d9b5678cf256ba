/*
 * Adapts an androidx SupportSubMenu to the framework SubMenu interface, building on MenuWrapper
 * for the calls all menus share. Header and icon setters forward to the wrapped menu, and getItem
 * passes the returned item through MenuWrapper's wrapMenuItem so callers get a framework MenuItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.core.internal.view.SupportSubMenu;

/**
 * SubMenu adapter over SupportSubMenu. Setters delegate and return this wrapper, not the inner
 * menu, so chained calls stay wrapped.
 */
public class SubMenuWrapper extends MenuWrapper implements SubMenu {
    /**
     * Typed reference to the same menu given to the superclass, used for the submenu-only calls.
     */
    public final SupportSubMenu menu;

    public SubMenuWrapper(Context context, SupportSubMenu menu) {
        super(context, menu);
        this.menu = menu;
    }

    @Override
    public MenuItem getItem() {
        // The item this submenu hangs from, wrapped so callers see the framework MenuItem type.
        return wrapMenuItem(this.menu.getItem());
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        this.menu.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        this.menu.setHeaderIcon(icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int title) {
        // The int overload takes a string resource id, resolved by the wrapped menu.
        this.menu.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        this.menu.setHeaderTitle(title);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        this.menu.setHeaderView(view);
        return this;
    }

    @Override
    public void clearHeader() {
        // clearHeader returns nothing, so unlike the setters there is no wrapper to hand back.
        this.menu.clearHeader();
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        this.menu.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        this.menu.setIcon(icon);
        return this;
    }
}
