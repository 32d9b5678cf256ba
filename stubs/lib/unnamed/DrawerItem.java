package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface DrawerItem {
    long getIdentifier();

    boolean isEnabled();

    boolean isSelectable();

    List<DrawerItem> getSubItems();

    View generateView(Context context, ViewGroup parent);
}
