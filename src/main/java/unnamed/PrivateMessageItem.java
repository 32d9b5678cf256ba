package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.beltevel.view.activity.PrivateMessageContentActivity;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * A private message in the inbox or sent list. A tap opens the conversation; a long tap (or a
 * tap while messages are selected) selects it, through a MessageSelectionEvent to the pager,
 * which keeps the selected ids in selectedItems.
 */
public class PrivateMessageItem extends AbstractItem<PrivateMessageItem, PrivateMessageItem.ViewHolder> {
    public final ForumPost message;
    public final List<Integer> selectedItems;

    public PrivateMessageItem(ForumPost message, List<Integer> selectedItems) {
        this.message = message;
        this.selectedItems = selectedItems;
        // The message id is the adapter identifier, so two items for the same message count as the
        // same row.
        withIdentifier(message.id);
    }

    @Override
    public int getType() {
        return R.id.private_message_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.private_message_item;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        ThemeManager theme = ThemeManager.getInstance();
        holder.title.setText(message.title);
        // NORMAL is set explicitly so a recycled row doesn't keep the bold of an unread message.
        holder.title.setTypeface(null, message.unread ? Typeface.BOLD : Typeface.NORMAL);
        // A notice row (a sender on the ignore list) carries its text as HTML in author.
        holder.subtitle.setText(message.notice ? Html.fromHtml(message.author)
                : message.lastPostTime != null ? message.author + " · " + message.lastPostTime : message.author);
        // Selection is redrawn on every bind; 0 is transparent, clearing a highlight a recycled
        // row may carry.
        holder.itemView.setBackgroundColor(selectedItems.contains(message.id)
                ? theme.getHeaderBackgroundColor() : 0);
        holder.itemView.setOnClickListener(view -> {
            // While anything is selected, a tap toggles selection instead of opening, until the
            // selection is empty again.
            if (!selectedItems.isEmpty()) {
                select();
            } else {
                // The row's context is cast to Activity, so the list must sit in an activity.
                PrivateMessageContentActivity.launch((Activity) view.getContext(), message);
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            select();
            // True consumes the long tap, so no click follows it.
            return true;
        });
    }

    /** Selects the message, or deselects it when it was selected. */
    public void select() {
        EventBus.getInstance().post(new MessageSelectionEvent(message));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
        }
    }
}
