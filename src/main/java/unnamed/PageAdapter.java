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
    public ExpandableExtension<IItem> emptyStateSection;
    /** The content adapter and the expandable extension, under the names the list screens use. */
    public ItemAdapter<IItem> itemList;
    public ExpandableExtension<IItem> expandableExtension;
    /** Where the paging bar sits (settings); the list screens set it. */
    public int pagingPosition;

    public int footerOffset;

    public PageAdapter() {
        setHasStableIds(true);

        headerSection = new ItemAdapter<>();
        contentSection = new ItemAdapter<>();
        loadingSection = new ItemAdapter<>();
        footerSection = new ItemAdapter<>();
        emptyStateSection = new ExpandableExtension<>();

        // Indexes 0 to 3 fix the order: header, content, loading, footer.
        this.addAdapter(0, headerSection);
        this.addAdapter(1, contentSection);
        this.addAdapter(2, loadingSection);
        this.addAdapter(3, footerSection);

        addExtension(emptyStateSection);
        itemList = contentSection;
        expandableExtension = emptyStateSection;
    }

    /**
     * Shifts the base position past header and content items. Negative results are returned
     * unchanged.
     */
    public int getSectionedPosition(long index) {
        final int indexOfHeaderSection = loadingSection.getAdapterPosition(index);
        if(indexOfHeaderSection < 0) return indexOfHeaderSection;
        return getHeaderCount() + indexOfHeaderSection;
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

}
