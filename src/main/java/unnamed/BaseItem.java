package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * A list row drawn through a data binding of its layout: the row's model (data) and whether it is
 * selected; the subclass makes the view holder for a new binding, the holder binds the row.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseItem extends AbstractItem<BaseItem, RecyclerView.ViewHolder>
        implements SubItem, ItemModel<BaseItem, RecyclerView.ViewHolder> {
    /** The row's model (a post...). */
    public final Object data;
    /**
     * Only reported through isSelected here; the field itself is left for the list to change.
     */
    public boolean selected;
    /** The header the row sits under (a private message's history), if any. */
    public IItem parent;

    public BaseItem(Object data) {
        this.data = data;
    }

    /** Makes the holder of a row view just inflated with its binding. */
    public abstract RecyclerView.ViewHolder createViewHolder(Context context, ViewDataBinding binding);

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Inflated without attaching, because the RecyclerView adds the row view to the list
        // itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutRes(), parent, false);
        return binding.getRoot();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // The binding is found again on the view inflated in createView; a view inflated without
        // data binding has none.
        return createViewHolder(view.getContext(), ViewDataBinding.getBinding(view));
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void bindView(RecyclerView.ViewHolder holder, List<Object> payloads) {
        // The base binding always runs; only holders that are BaseViewHolder also bind the row's
        // model.
        super.bindView(holder, payloads);
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(this, payloads);
        }
    }

    @Override
    public IItem getParent() {
        return parent;
    }

    @Override
    public BaseItem withParent(IItem parent) {
        // Returns the row itself so calls can be chained.
        this.parent = parent;
        return this;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /** The holder of a bound row: its binding. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
