package unnamed;

import com.mikepenz.fastadapter.IAdapterNotifier;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import java.util.List;

/**
 * The rows of a list screen (PageAdapter.items): FastAdapter's ItemAdapter with the operations
 * the post list names its way (positions are the adapter's positions, as ItemAdapter's are).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ItemStore<Item extends IItem> extends ItemAdapter<Item> {

    /** The rows as they go into the adapter (ItemAdapter.intercept). */
    public List<Item> wrap(List items) {
        // The list is raw, so callers can pass models or rows; intercept returns the rows the
        // adapter holds.
        return intercept(items);
    }

    /** All rows replaced by these (ItemAdapter.set). */
    public ItemStore<Item> replaceAll(List<Item> items, boolean resetFilter, IAdapterNotifier notifier) {
        set(items, resetFilter, notifier);
        // Returns this store so calls can be chained.
        return this;
    }

    /** Rows added after the others. */
    public ItemStore<Item> addAll(List items) {
        // The raw list goes to add unchecked; its elements must be rows this adapter can hold.
        add(items);
        return this;
    }

    /** Rows added at the position. */
    public ItemStore<Item> addAllAt(int position, List<Item> items) {
        add(position, items);
        return this;
    }
}
