package unnamed;

import android.view.View;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface ItemLongClickListener<Item> {
    boolean onLongClick(View view, SubAdapter adapter, AdapterItem item, int position);
}
