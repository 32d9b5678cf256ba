package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public interface CompatSubMenu {
    MenuItem getItem();

    SubMenu setHeaderIcon(int iconRes);

    SubMenu setHeaderIcon(Drawable icon);

    SubMenu setHeaderTitle(int title);

    SubMenu setHeaderTitle(CharSequence title);

    SubMenu setHeaderView(View view);

    void clearHeader();

    SubMenu setIcon(int iconRes);

    SubMenu setIcon(Drawable icon);
}
