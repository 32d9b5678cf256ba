package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.mikepenz.fastadapter.items.AbstractItem;

/** The row with a spinner shown above or below a list while the page before or after it loads. */
public class LoadingItem extends AbstractItem<LoadingItem, LoadingItem.ViewHolder> {

    /** A loading row is never selected or clicked. */
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getType() {
        // The view type is a resource id distinct from the other row types, so these holders are
        // never reused for other rows.
        return R.id.loading_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.loading_item;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
