package unnamed;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public abstract class AdapterBase<Item> implements AdapterComponent<Item> {
    public MultiAdapter<Item> parent;
    public int order;

    public void registerTypes(List<Item> items) {
        if (parent != null) {
            for (Item item : items) {
                parent.registerItemType(item);
            }
        }
    }
}
