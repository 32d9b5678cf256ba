package unnamed;

import java.util.List;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public interface AdapterComponent<Item> {
    AdapterComponent<Item> attachTo(MultiAdapter<Item> host);

    int getGlobalPosition(int position);

    int getAdapterItemCount();

    List<Item> getAdapterItems();

    Item getAdapterItem(int position);

    int getAdapterPosition(long identifier);
}
