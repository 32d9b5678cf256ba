package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * The row that heads a page in a list that loads its pages one after another (infinite scroll):
 * "Page 2 / 5". Tapping it asks for the page jump dialog.
 */
public class PageItem extends AbstractItem<PageItem, PageItem.ViewHolder> {
    public final int page;
    public final int totalPages;

    public PageItem(int page, int totalPages) {
        this.page = page;
        this.totalPages = totalPages;
        // Negative, so it never takes the id of a thread or post row.
        withIdentifier(-page);
    }

    @Override
    public boolean isSelectable() {
        // Taps go to the click listener set in bindView, not to selection.
        return false;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        ThemeManager theme = ThemeManager.getInstance();
        // The title resource takes the page, then the total, for example "Page 2 / 5".
        holder.titleView.setText(holder.itemView.getContext().getString(R.string.page_item_title, page, totalPages));
        holder.titleView.setTextColor(theme.getHeaderTextColor());
        // Theme colours are read on every bind, so a theme change shows the next time the row is
        // bound.
        holder.itemView.setBackgroundColor(theme.getHeaderBackgroundColor());
        // The event always carries 0, whichever page row is tapped.
        holder.itemView.setOnClickListener(v -> EventBus.getInstance().post(new PageJumpEvent(0)));
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        // Dropped so a recycled holder does not post for a row it no longer shows.
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getType() {
        return R.id.page_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.page_item;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
        }
    }
}
