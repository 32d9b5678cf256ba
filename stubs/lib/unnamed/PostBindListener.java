package unnamed;

import android.view.View;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface PostBindListener {
    void onBindView(DrawerItemBase<?, ?> drawerItem, View view);
}
