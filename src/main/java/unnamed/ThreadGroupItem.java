package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.mikepenz.fastadapter.IExpandable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * A header row that opens and closes the rows under it (its sub items): a section of the forum
 * list, or the group of sticky threads at the top of a forum.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ThreadGroupItem extends AbstractItem<ThreadGroupItem, ThreadGroupItem.ViewHolder>
        implements IExpandable, ISubItem {
    public StringHolder title;
    /** The title's text size, a dimension resource; 0 keeps the layout's size. */
    public int titleTextSize;
    public List subItems;
    public boolean expanded;
    public IItem parent;
    /** The threads of the thread rows under this one (the sticky threads of a forum page). */
    public List<ForumPost> threads = new ArrayList<>();
    /** The icon before the title, or null. */
    public IIcon icon;
    /** Called on a click after the row has opened or closed; returning true consumes the click. */
    public OnClickListener<ThreadGroupItem> onClickListener;

    public void setTitleTextSize(int dimenRes) {
        titleTextSize = dimenRes;
    }

    @Override
    public OnClickListener<ThreadGroupItem> getOnItemClickListener() {
        // Without a listener of its own, the one set on the base item applies.
        return onClickListener != null ? onClickListener : super.getOnItemClickListener();
    }

    /** Sets the rows under this one, each of which gets this one as its parent. */
    public void setSubItems(List subItems) {
        this.subItems = subItems;
        // Rebuilt from scratch so threads always matches the current sub items; rows that are not
        // ThreadItem add nothing.
        threads = new ArrayList<>();
        // A null list throws here; pass an empty list for a header with no rows.
        for (Object item : subItems) {
            if (item instanceof ThreadItem) {
                threads.add(((ThreadItem) item).thread);
            }
        }
        // Only ISubItem rows get this header as parent; any other row keeps its own parent.
        for (Object item : subItems) {
            if (item instanceof ISubItem) {
                ((ISubItem) item).withParent(this);
            }
        }
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public ThreadGroupItem withIsExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    @Override
    public ThreadGroupItem withSubItems(List subItems) {
        setSubItems(subItems);
        return this;
    }

    @Override
    public List getSubItems() {
        return subItems;
    }

    @Override
    public boolean isAutoExpanding() {
        // True lets the adapter open and close this row on a click by itself.
        return true;
    }

    @Override
    public IItem getParent() {
        return parent;
    }

    @Override
    public ThreadGroupItem withParent(IItem parent) {
        this.parent = parent;
        return this;
    }

    /** A header is opened and closed, never selected. */
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        ThemeManager theme = ThemeManager.getInstance();
        // A null title clears the text, so a recycled row never shows an old title.
        holder.titleView.setText(title == null ? null : title.getText(holder.itemView.getContext()));
        holder.titleView.setTextColor(theme.getHeaderTextColor());
        holder.container.setBackgroundColor(theme.getHeaderBackgroundColor());
        // Set in pixels because getDimension has already converted the resource to pixels.
        if (titleTextSize != 0) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    holder.itemView.getResources().getDimension(titleTextSize));
        }
        if (icon != null) {
            IconDrawable iconDrawable = new IconDrawable(holder.itemView.getContext(), icon);
            iconDrawable.setColor(theme.getHeaderTextColor());
            // Read after the size change above, so the icon is as tall as the title text it sits
            // beside.
            iconDrawable.setSizePx((int) holder.titleView.getTextSize());
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        } else {
            // Clears any icon a recycled row still carries.
            holder.titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getType() {
        return R.id.thread_group_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.thread_group_item;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    /** Makes the holder for a new row view; subclasses adjust the row here. */
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup container;
        public final TextView titleView;

        public ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.container);
            titleView = view.findViewById(R.id.title);
        }
    }
}
