package unnamed;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class ItemExtension<Item> implements AdapterExtension<Item> {
    @Override
    public void onItemsSet(List<Item> items, boolean resetFilter) {
        throw new UnsupportedOperationException();
    }
}
