package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public abstract class MultiAdapter<Item> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Map<Class<?>, AdapterExtension<Item>> extensions = new LinkedHashMap<>();

    public abstract int getItemCountBefore(int order);

    public abstract int itemCountBeforePosition(int position);

    public abstract void registerItemType(Item item);
}
