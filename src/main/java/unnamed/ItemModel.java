package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;

/** A bound row's model (BaseItem): FastAdapter's IItem, under the name the post rows use. */
public interface ItemModel<Item, VH extends RecyclerView.ViewHolder> extends IItem<Item, VH> {
}
