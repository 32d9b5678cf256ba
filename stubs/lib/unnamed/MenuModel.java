package unnamed;

import android.content.Context;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MenuModel {
    public CharSequence headerTitle;

    public void addMenuPresenter(PopupPresenter presenter, Context context) { throw new UnsupportedOperationException(); }

    public void close(boolean allMenusAreClosing) { throw new UnsupportedOperationException(); }
}
