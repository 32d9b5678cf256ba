/*
 * The constructor keeps only anchorView, forceShowIcon stays false, and each method throws
 * UnsupportedOperationException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MenuPopupLauncher {
    public boolean forceShowIcon;
    public BaseMenuPopup popup;
    public PopupWindow.OnDismissListener onDismissListener;
    public View anchorView;

    public MenuPopupLauncher(Context context, MenuModel menu, View anchorView, boolean overflowOnly,
            int popupStyleAttr, int popupStyleRes) {
        this.anchorView = anchorView;
    }

    public void setPresenterCallback(PopupPresenter.Callback callback) { throw new UnsupportedOperationException(); }

    public boolean tryShow() { throw new UnsupportedOperationException(); }

    public void showPopup(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) { throw new UnsupportedOperationException(); }
}
