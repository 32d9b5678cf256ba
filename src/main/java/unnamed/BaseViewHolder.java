package unnamed;

import androidx.databinding.ViewDataBinding;


import java.util.List;

/** The holder of a bound row, which binds its row's model to the binding. */
public abstract class BaseViewHolder extends BaseItem.ViewHolder {

    public BaseViewHolder(ViewDataBinding binding) {
        super(binding);
    }

    /**
     * The payloads are those passed to BaseItem.bindView; an empty list means a full rebind.
     */
    @SuppressWarnings("rawtypes")
    public abstract void bind(ItemModel item, List payloads);
}
