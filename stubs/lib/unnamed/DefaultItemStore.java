package unnamed;

import java.util.ArrayList;
import java.util.List;

import unnamed.lib.ItemStore;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class DefaultItemStore<Item> extends ItemStore<Item> {
    public List<Item> items = new ArrayList<>();

    @Override
    public void addItems(List<Item> newItems, int offset) {
        throw new UnsupportedOperationException();
    }
}
