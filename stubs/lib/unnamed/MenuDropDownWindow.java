/*
 * The constructor ignores every argument and each method throws UnsupportedOperationException, so
 * this stub can never show, dismiss or fill a window.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MenuDropDownWindow {
    public boolean modal;
    public int verticalOffset;
    public boolean verticalOffsetSet;
    public int horizontalOffset;
    public ListView listView;
    public PopupWindow window;
    public AdapterView.OnItemClickListener itemClickListener;
    public View dropDownAnchor;
    public int dropDownGravity;
    public Rect epicenterBounds;

    public MenuDropDownWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    public void show() { throw new UnsupportedOperationException(); }

    public void dismiss() { throw new UnsupportedOperationException(); }

    public boolean isShowing() { throw new UnsupportedOperationException(); }

    public void setModal(boolean modal) { throw new UnsupportedOperationException(); }

    public void setContentWidth(int width) { throw new UnsupportedOperationException(); }

    public void setAdapter(ListAdapter adapter) { throw new UnsupportedOperationException(); }
}
