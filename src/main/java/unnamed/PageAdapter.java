package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;

public class PageAdapter extends SectionedAdapter<BaseItemModel> {
    public Section<BaseItemModel> headerSection;
    public Section<BaseItemModel> contentSection;
    public Section<BaseItemModel> loadingSection;
    public Section<BaseItemModel> footerSection;
    public EmptyState<BaseItemModel> emptyStateSection;

    public int footerOffset;

    public PageAdapter() {
        enableStableIds(true);

        headerSection = new Section<>();
        contentSection = new Section<>();
        loadingSection = new Section<>();
        footerSection = new Section<>();
        emptyStateSection = new EmptyState<BaseItemModel>();

        // Keys 0, 1, 3 and 4 fix the order: header, content, loading, footer.
        this.addSection(0, headerSection);
        this.addSection(1, contentSection);
        this.addSection(3, loadingSection);
        this.addSection(4, footerSection);

        setEmptyState(emptyStateSection);
    }

    /**
     * Shifts the base position past header and content items. Negative results are returned
     * unchanged.
     */
    @Override public int getSectionedPosition(long index) {
        final int indexOfHeaderSection = super.getSectionedPosition(index);
        if(indexOfHeaderSection < 0) return indexOfHeaderSection;
        return getHeaderCount() + indexOfHeaderSection;
    }

    public PageAdapter addItem(BaseItemModel item) {
        // Inserts after header and content, e.g. 2 header and 5 content items put it at index 7.
        final int index = getHeaderCount();
        addItemAt(index, item);
        return this;
    }

    public final void clearAll() {
        headerSection.clear();
        contentSection.clear();
        loadingSection.clear();
        footerSection.clear();

        // The adapter's own item list is cleared as well as the sections.
        this.items.clear();
    }

    /**
     * Counts content items as well as header items.
     */
    public final int getHeaderCount() {
        return headerSection.size() + contentSection.size();
    }

    /**
     * Gets the RegisteredHolder
     */
    public RegisteredHolder<BaseItemModel> getRegisteredHolder() {
        return (RegisteredHolder) holders.get(RegisteredHolder.class);
    }


    /**
     * Returns `true` if the item list is not empty.
     */
    public boolean hasItems() {
        return items.size() > 0;
    }


    /**
     * Adds one spacer only when an offset is set and the footer is empty, so repeated calls add no
     * duplicates. Hiding clears the whole footer section.
     */
    public final void setFooterVisible(boolean visible) {
        if (visible) {
            if (footerOffset > 0 && footerSection.size() == 0) {
                footerSection.addAll(new FooterOffsetItem(footerOffset));
            }
        } else {
            footerSection.clear();
        }
    }

    /**
     * Blank view whose minimum height reserves the given pixels. It reports zero child items.
     */
    public static class FooterOffsetItem extends BaseViewItem {
        public int height;

        public FooterOffsetItem(int height) {
            super();
            this.height = height;
        }

        @Override public RecyclerView.ViewHolder createViewHolder(View view) {
            return new OffsetViewHolder(view);
        }

        @Override public View createView(Context ctx, ViewGroup parent) {
            final View view = new View(ctx);
            view.setMinimumHeight(height);
            return view;
        }

        @Override public int getItemsCount() {
            return 0;
        }

        @Override public int getType() {
            return R.id.footer_offset_item;
        }

        public static class OffsetViewHolder extends RecyclerView.ViewHolder {
            public OffsetViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

}
