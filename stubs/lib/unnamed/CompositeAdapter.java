/*
 * RecyclerView adapter whose only working method is enableStableIds, which forwards to
 * setHasStableIds; every other method throws UnsupportedOperationException, and the fields start
 * as an empty list or null.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class CompositeAdapter<Item> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<SubAdapter> adapters = new ArrayList<>();
    public SelectionState<Item> selection;
    public ItemClickListener onClickListener;
    public ItemLongClickListener<Item> onLongClickListener;

    public void cacheSizes() {
        throw new UnsupportedOperationException();
    }

    public CompositeAdapter<Item> addExtension(AdapterExtension<Item> extension) {
        throw new UnsupportedOperationException();
    }

    public void enableStableIds(boolean enabled) {
        setHasStableIds(enabled);
    }

    public void setSingleSelection(boolean singleSelection) {
        throw new UnsupportedOperationException();
    }

    public Item getItem(int position) {
        throw new UnsupportedOperationException();
    }

    public Set<Integer> getSelections() {
        throw new UnsupportedOperationException();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getItemCount() {
        throw new UnsupportedOperationException();
    }
}
