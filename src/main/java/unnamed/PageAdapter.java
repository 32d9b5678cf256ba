package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.expandable.ExpandableExtension;
import com.mikepenz.fastadapter.items.AbstractItem;

/**
 * The adapter of every list screen: four item adapters in a row (header, content, loading,
 * footer) and the expandable extension for sections that open.
 */

public class PageAdapter extends FastAdapter<IItem> {
    public ItemAdapter<IItem> headerSection;
    public ItemAdapter<IItem> contentSection;
    public ItemAdapter<IItem> loadingSection;
    public ItemAdapter<IItem> footerSection;
    public ExpandableExtension<IItem> expandableSection;
    /** The content adapter and the expandable extension, under the names the list screens use. */
    public ItemAdapter<IItem> itemList;
    public ExpandableExtension<IItem> expandableExtension;
    /** The content adapter again, under the name the paged lists use. */
    public ItemAdapter<IItem> itemAdapter;
    /** The content adapter again, as the post list operates on it. */
    public ItemStore<IItem> items;
    /** Where the paging bar sits (settings); the list screens set it. */
    public int pagingPosition;

    public int footerOffset;

    public PageAdapter() {
        setHasStableIds(true);

        headerSection = new ItemAdapter<>();
        contentSection = items = new ItemStore<>();
        loadingSection = new ItemAdapter<>();
        footerSection = new ItemAdapter<>();
        expandableSection = new ExpandableExtension<>();

        // Indexes 0 to 3 fix the order: header, content, loading, footer.
        this.addAdapter(0, headerSection);
        this.addAdapter(1, contentSection);
        this.addAdapter(2, loadingSection);
        this.addAdapter(3, footerSection);

        addExtension(expandableSection);
        itemList = contentSection;
        itemAdapter = contentSection;
        expandableExtension = expandableSection;
    }

    /**
     * Shifts the base position past header and content items. Negative results are returned
     * unchanged.
     */
    public int getSectionedPosition(long index) {
        final int loadingPosition = loadingSection.getAdapterPosition(index);
        if(loadingPosition < 0) return loadingPosition;
        return getHeaderCount() + loadingPosition;
    }

    public PageAdapter addItem(IItem item) {
        // Inserts after header and content, e.g. 2 header and 5 content items put it at index 7.
        final int index = getHeaderCount();
        loadingSection.add(index - getHeaderCount(), item);
        return this;
    }

    public final void clearAll() {
        headerSection.clear();
        contentSection.clear();
        loadingSection.clear();
        footerSection.clear();

        // The adapter's own item list is cleared as well as the sections.
        notifyAdapterDataSetChanged();
    }

    /**
     * Counts content items as well as header items.
     */
    public final int getHeaderCount() {
        return headerSection.getAdapterItemCount() + contentSection.getAdapterItemCount();
    }

    /**
     * Gets the RegisteredHolder
     */
    public ExpandableExtension<IItem> getRegisteredHolder() {
        return getExtension(ExpandableExtension.class);
    }


    /** What tells the list that rows changed: the adapter itself. */
    public PageAdapter getNotifier() {
        return this;
    }

    /** Where the content rows start (after the header rows): the rows of a page before the shown ones go there. */
    public int getLastPosition() {
        return contentSection.getGlobalPosition(0);
    }

    /** The position of the row with this id (a post, a thread), or -1. */
    public int getPositionForId(int id) {
        return getPosition((long) id);
    }

    /** Draws the row at this position again (its model changed). */
    public void refreshItem(int position) {
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    /**
     * Returns `true` if the item list is not empty.
     */
    public boolean hasItems() {
        return getItemCount() > 0;
    }


    /**
     * Adds one spacer only when an offset is set and the footer is empty, so repeated calls add no
     * duplicates. Hiding clears the whole footer section.
     */
    public final void setFooterVisible(boolean visible) {
        if (visible) {
            if (footerOffset > 0 && footerSection.getAdapterItemCount() == 0) {
                footerSection.add(new FooterOffsetItem(footerOffset));
            }
        } else {
            footerSection.clear();
        }
    }

    /**
     * Blank view whose minimum height reserves the given pixels. It reports zero child items.
     */
    public static class FooterOffsetItem extends AbstractItem<FooterOffsetItem, FooterOffsetItem.OffsetViewHolder> {
        public int height;

        public FooterOffsetItem(int height) {
            super();
            this.height = height;
        }

        @Override public OffsetViewHolder getViewHolder(View view) {
            return new OffsetViewHolder(view);
        }

        @Override public View createView(Context ctx, ViewGroup parent) {
            final View view = new View(ctx);
            view.setMinimumHeight(height);
            return view;
        }

        public int getItemsCount() {
            return 0;
        }

        @Override public int getType() {
            return R.id.footer_offset_item;
        }

        /** No layout: createView makes the view. */
        @Override public int getLayoutRes() {
            return 0;
        }

        public static class OffsetViewHolder extends RecyclerView.ViewHolder {
            public OffsetViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /** How rows are selected (the private message lists select several). */
    public final SelectConfig selectConfig = new SelectConfig();

    public static class SelectConfig {
        public boolean multiSelect;
    }

    /** Rows can be selected (see selectConfig). */
    public PageAdapter setSelectable(boolean selectable) {
        withSelectable(selectable);
        return this;
    }

    @Override
    public com.mikepenz.fastadapter.select.SelectExtension<IItem> getSelectExtension() {
        com.mikepenz.fastadapter.select.SelectExtension<IItem> extension = super.getSelectExtension();
        extension.withMultiSelect(selectConfig.multiSelect);
        return extension;
    }

    /** The position of the row with this identifier, or -1. */
    public int getPositionById(long identifier) {
        return getPosition(identifier);
    }

    /** Removes the row at this position of the whole list. */
    public void removeItem(int position) {
        com.mikepenz.fastadapter.IAdapter<IItem> adapter = getAdapter(position);
        if (adapter instanceof ItemAdapter) {
            ((ItemAdapter<IItem>) adapter).remove(position - getPreItemCountByOrder(adapter.getOrder()));
        }
    }

    /** The content rows, as the list holds them (a change to it is a change to the list). */
    public java.util.List<IItem> getItems() {
        return itemList.getAdapterItems();
    }

    /** The same as removeItem, under the name the emoticon sets list uses. */
    public void remove(int position) {
        removeItem(position);
    }
}
