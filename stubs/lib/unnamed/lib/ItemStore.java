package unnamed.lib;

import java.util.List;

import unnamed.MultiAdapter;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public abstract class ItemStore<Item> {
    public MultiAdapter<Item> host;

    public abstract void addItems(List<Item> items, int offset);
}
