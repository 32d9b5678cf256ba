/*
 * Keeps one section of items inside a host adapter that joins several sections, converting models
 * to items, storing them in a list store and telling the host which global range changed. Set,
 * remove and the insert methods take global positions; the local index is the position minus the
 * count of items before this section, read from the parent. Most edits follow one order: assign
 * identifiers if enabled, change the store, notify the host through the store's host reference,
 * then register item types. attachTo sets both the parent and the store's host, which the position
 * arithmetic and notifications rely on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.lib.ItemStore;
import unnamed.lib.ListItem;

public class ItemAdapter<Model, Item extends ListItem> extends AdapterBase<Item> implements EditableAdapter<Model, Item> {
    /**
     * On by default; while set, identifiers are handed out through getIdentifierGenerator before
     * items are stored.
     */
    public boolean identifiersEnabled;
    /**
     * Holds the DefaultItemStore made by the constructor; methods cast to it to reach its item
     * list and host.
     */
    public final ItemStore<Item> itemList;
    public ModelItemFilter<Model, Item> itemFilter;
    public ItemInterceptor<Model, Item> modelInterceptor;
    public IdentifierDistributor<Item> identifierProvider;

    /**
     * Turns a local index into a global one: with 3 items before this section, local 2 becomes 5.
     */
    @Override
    public int getGlobalPosition(int pos) {
        return this.parent.getItemCountBefore(this.order) + pos;
    }

    @Override
    public int getAdapterItemCount() {
        return ((DefaultItemStore) this.itemList).items.size();
    }

    /**
     * Each model is cast straight to a ListItem and nulls are dropped, so the result may be
     * shorter than the input; a model interceptor must be set.
     */
    public List<Item> toItems(List<Model> list) {
        ArrayList arrayList = new ArrayList(list.size());
        for (Model model : list) {
            if ((ItemInterceptor.Identity) this.modelInterceptor == null) {
                throw null;
            }
            ListItem item = (ListItem) model;
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    @Override
    public EditableAdapter clear() {
        clearItems();
        return this;
    }

    /**
     * Offset and size are read before clearing so the host hears the range that was removed: with
     * 3 before and 5 items it gets (3, 5).
     */
    public ItemAdapter<Model, Item> clearItems() {
        ItemStore<Item> itemStore = this.itemList;
        int offset = this.parent.getItemCountBefore(this.order);
        DefaultItemStore store = (DefaultItemStore) itemStore;
        int size = store.items.size();
        store.items.clear();
        MultiAdapter host = store.host;
        if (host != null) {
            host.notifyItemRangeRemoved(offset, size);
        }
        return this;
    }

    /**
     * Appends the converted items through the store at this section's offset, then registers their
     * types.
     */
    public ItemAdapter<Model, Item> addModels(List<Model> list) {
        List<Item> items = toItems(list);
        if (this.identifiersEnabled) {
            ((CountingIdentifierDistributor) getIdentifierGenerator()).assignIdentifiers(items);
        }
        MultiAdapter<Item> host = this.parent;
        if (host != null) {
            this.itemList.addItems(items, host.getItemCountBefore(this.order));
        } else {
            // Without a parent the items are placed as if this section came first.
            this.itemList.addItems(items, 0);
        }
        registerTypes(items);
        return this;
    }

    @SafeVarargs
    public final ItemAdapter<Model, Item> addModelsArray(Model ... modelArray) {
        addModels(Arrays.asList(modelArray));
        return this;
    }

    @Override
    public EditableAdapter add(Object[] models) {
        addModelsArray((Model[]) models);
        return this;
    }

    /**
     * Links both the store and this adapter to the host; notifications and position arithmetic
     * depend on it.
     */
    @Override
    public AdapterComponent attachTo(MultiAdapter host) {
        ItemStore<Item> itemStore = this.itemList;
        if (itemStore instanceof ItemStore) {
            itemStore.host = host;
        }
        this.parent = host;
        return this;
    }

    /**
     * An active filter is reset first; the store then gets a new list copied from the items, and
     * the host is told the whole data set changed.
     */
    @Override
    public EditableAdapter setModels(List list) {
        List<Item> items = toItems(list);
        if (this.identifiersEnabled) {
            ((CountingIdentifierDistributor) getIdentifierGenerator()).assignIdentifiers(items);
        }
        ModelItemFilter<Model, Item> itemFilter = this.itemFilter;
        if (itemFilter.constraint != null) {
            itemFilter.performFiltering(null);
        }
        registerTypes(items);
        DefaultItemStore store = (DefaultItemStore) this.itemList;
        if (store == null) {
            throw null;
        }
        store.items = new ArrayList<>(items);
        MultiAdapter host = store.host;
        if (host != null) {
            host.notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public EditableAdapter set(int pos, Object value) {
        setModel(pos, (Model) value);
        return this;
    }

    @Override
    public EditableAdapter insertItems(int pos, List list) {
        addItemsAt(pos, list);
        return this;
    }

    @Override
    public List<Item> getAdapterItems() {
        return ((DefaultItemStore) this.itemList).items;
    }

    /**
     * pos is a global position. The store index is pos minus the items before this adapter, so with 3
     * before and pos = 5 the insert lands at local 2. The host is notified with the global pos, and an
     * empty list changes nothing.
     */
    public ItemAdapter<Model, Item> addItemsAt(int pos, List<Item> list) {
        if (this.identifiersEnabled) {
            ((CountingIdentifierDistributor) getIdentifierGenerator()).assignIdentifiers(list);
        }
        if (list.size() > 0) {
            ItemStore<Item> itemStore = this.itemList;
            int offset = this.parent.getItemCountBefore(this.order);
            DefaultItemStore store = (DefaultItemStore) itemStore;
            store.items.addAll(pos - offset, list);
            MultiAdapter host = store.host;
            if (host != null) {
                host.notifyItemRangeInserted(pos, list.size());
            }
            registerTypes(list);
        }
        return this;
    }

    /**
     * pos is global. A null model leaves the list unchanged. Otherwise one item is replaced, one
     * position is reported changed and its type is registered.
     */
    public ItemAdapter<Model, Item> setModel(int pos, Model model) {
        if ((ItemInterceptor.Identity) this.modelInterceptor == null) {
            throw null;
        }
        ListItem item = (ListItem) model;
        if (item == null) {
            return this;
        }
        if (this.identifiersEnabled) {
            CountingIdentifierDistributor distributor = (CountingIdentifierDistributor) getIdentifierGenerator();
            if (distributor == null) {
                throw null;
            }
            // Items without an identifier get a fresh negative one
            if (item.getIdentifier() == -1L) {
                item.setIdentifier(distributor.counter.decrementAndGet());
            }
        }
        ItemStore<Item> itemStore = this.itemList;
        // Here the count before comes from the position itself via itemCountBeforePosition.
        int preCount = this.parent.itemCountBeforePosition(pos);
        DefaultItemStore store = (DefaultItemStore) itemStore;
        if (store == null) {
            throw null;
        }
        store.items.set(pos - preCount, item);
        MultiAdapter host = store.host;
        if (host != null) {
            host.notifyItemRangeChanged(pos, 1, null);
        }
        ((MultiAdapter) this.parent).registerItemType(item);
        return this;
    }

    @Override
    public EditableAdapter insertModelArray(int pos, Object[] modelArray) {
        addItemsAt(pos, toItems(Arrays.asList((Model[]) modelArray)));
        return this;
    }

    @Override
    public EditableAdapter insertModels(int pos, List list) {
        addItemsAt(pos, toItems(list));
        return this;
    }

    /**
     * Falls back to the shared default when no provider is set.
     */
    public IdentifierDistributor<Item> getIdentifierGenerator() {
        IdentifierDistributor<Item> identifierProvider = this.identifierProvider;
        return identifierProvider != null ? identifierProvider : (IdentifierDistributor<Item>) (IdentifierDistributor) IdentifierDistributor.DEFAULT;
    }

    /**
     * pos is a local index into this section's store, not a global position.
     */
    @Override
    public Item getAdapterItem(int pos) {
        return (Item) ((DefaultItemStore) this.itemList).items.get(pos);
    }

    @Override
    public EditableAdapter remove(int pos, int itemCount) {
        ItemStore<Item> itemStore = this.itemList;
        int preCount = this.parent.itemCountBeforePosition(pos);
        DefaultItemStore store = (DefaultItemStore) itemStore;
        // The count is clamped to the items left from the local start. With 4 items, 10 before and
        // pos = 12, at most 2 are removed. Each removal uses the same index because later items
        // shift into it.
        int min = Math.min(itemCount, store.items.size() - pos + preCount);
        for (int k = 0; k < min; k++) {
            store.items.remove(pos - preCount);
        }
        MultiAdapter host = store.host;
        if (host != null) {
            host.notifyItemRangeRemoved(pos, min);
        }
        return this;
    }

    /**
     * Identifiers start enabled and the filter is bound to this adapter.
     */
    public ItemAdapter(ItemInterceptor<Model, Item> interceptor) {
        this.identifiersEnabled = true;
        this.itemFilter = new ModelItemFilter<>(this);
        DefaultItemStore store = new DefaultItemStore<>();
        this.modelInterceptor = interceptor;
        this.itemList = store;
    }

    /**
     * Linear scan returning the local index of the first item with the id, or -1 if none has it.
     */
    @Override
    public int getAdapterPosition(long id) {
        DefaultItemStore store = (DefaultItemStore) this.itemList;
        int size = store.items.size();
        for (int i = 0; i < size; i++) {
            if (((ListItem) store.items.get(i)).getIdentifier() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Extensions are told before the store changes and the offset is read first too; the notifier
     * gets the new size, old size and offset, and the default notifier is used when none is given.
     */
    public ItemAdapter<Model, Item> setItemsInternal(List<Item> list, boolean resetFilter, ChangeNotifier notifier) {
        if (this.identifiersEnabled) {
            ((CountingIdentifierDistributor) getIdentifierGenerator()).assignIdentifiers(list);
        }
        // Only when resetFilter is set is an active filter reset.
        if (resetFilter) {
            ModelItemFilter<Model, Item> itemFilter = this.itemFilter;
            if (itemFilter.constraint != null) {
                itemFilter.performFiltering(null);
            }
        }
        for (AdapterExtension<Item> extension : this.parent.extensions.values()) {
            extension.onItemsSet(list, resetFilter);
        }
        registerTypes(list);
        int offset = this.parent.getItemCountBefore(this.order);
        DefaultItemStore store = (DefaultItemStore) this.itemList;
        if (store == null) {
            throw null;
        }
        int size = list.size();
        int previousSize = store.items.size();
        List items = store.items;
        // When the caller passes the store's own list, clearing it would also empty the input, so
        // the copy is skipped.
        if (list != items) {
            if (!items.isEmpty()) {
                store.items.clear();
            }
            store.items.addAll(list);
        }
        if (store.host != null) {
            (notifier == null ? ChangeNotifier.DEFAULT : notifier).notifyChanges(store.host, size, previousSize, offset);
        }
        return this;
    }
}
