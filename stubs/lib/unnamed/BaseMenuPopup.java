/*
 * Abstract popup-menu base that holds an epicenter rectangle; its three concrete methods throw
 * UnsupportedOperationException, so any call to them fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class BaseMenuPopup {
    public Rect epicenterBounds;

    public static int measureMenuWidth(ListAdapter adapter, ViewGroup parent, Context context, int maxAllowedWidth) { throw new UnsupportedOperationException(); }

    public static boolean hasVisibleIcons(MenuModel menu) { throw new UnsupportedOperationException(); }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { throw new UnsupportedOperationException(); }

    public abstract void setGravity(int gravity);

    public abstract void setForceShowIcon(boolean forceShowIcon);

    public abstract void setVerticalOffset(int yOffset);

    public abstract void setHorizontalOffset(int xOffset);

    public abstract void setForceShowHeader(boolean forceShowHeader);

    public abstract boolean isAlwaysVisible();

    public abstract void setAnchorView(View anchor);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    public abstract ListView getListView();

    public abstract void show();

    public abstract void dismiss();

    public abstract boolean isShowing();

    public abstract void onMenuChanged(boolean removed);

    public abstract void onMenuModeChanged(MenuModel menu);

    public abstract void onMenuClosed(MenuModel menu, boolean allMenusAreClosing);

    public abstract void setCallback(PopupPresenter.Callback callback);

    public abstract boolean onSubMenuSelected(SubMenuModel subMenu);
}
