package unnamed;

import android.view.View;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class DrawerHandle {
    public interface OnDrawerListener {
    }

    public interface OnDrawerItemStateListener {
    }

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, DrawerItem drawerItem);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, DrawerItem drawerItem);
    }
}
