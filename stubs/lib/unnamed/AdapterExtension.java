package unnamed;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface AdapterExtension<Item> {
    void onItemsSet(List<Item> items, boolean resetFilter);
}
