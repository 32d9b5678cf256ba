package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

/**
 * A popup menu under a view (a toolbar item): androidx's PopupMenu, with its menu and its click
 * listener as the fields the screens fill before show().
 */
public class AnchoredPopupMenu extends PopupMenu {
    public final Menu menu;
    public OnMenuItemClickListener onMenuItemClickListener;

    public AnchoredPopupMenu(Context context, View anchor) {
        super(context, anchor);
        // The same Menu that PopupMenu shows, so items added to it appear in the popup.
        menu = getMenu();
    }

    @Override
    public void show() {
        // Read at show time, so the listener can be assigned any time before show(). Null leaves
        // clicks unhandled.
        setOnMenuItemClickListener(onMenuItemClickListener);
        super.show();
    }
}
