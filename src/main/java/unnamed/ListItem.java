package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IItem;

/** A row of a list screen: FastAdapter's IItem, under the name the thread list uses. */
public interface ListItem<Item, VH extends RecyclerView.ViewHolder> extends IItem<Item, VH> {
}
