/*
 * A list row for a failed load. The caller sets message, icon and listener before the row is
 * bound. bindView colours the text and the icon with the theme's normal text colour and puts the
 * listener on the whole row. unbindView takes the listener off again, so a recycled view keeps no
 * old retry action.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.List;

/** The row a list shows in place of its items when loading them failed; a tap tries again. */
public class ErrorItem extends AbstractItem<ErrorItem, ErrorItem.ViewHolder> {
    /**
     * Set by the caller before the item is added; a null listener leaves the row with no click
     * action.
     */
    public CharSequence message;
    public IIcon icon;
    public View.OnClickListener listener;

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        ThemeManager theme = ThemeManager.getInstance();
        holder.messageView.setText(message);
        holder.messageView.setTextColor(theme.getNormalTextColor());
        // A new icon drawable is made on each bind, sized by error_icon_size.
        IconDrawable iconDrawable = new IconDrawable(holder.itemView.getContext(), icon);
        iconDrawable.setColor(theme.getNormalTextColor());
        iconDrawable.setSizeRes(R.dimen.error_icon_size);
        holder.iconView.setImageDrawable(iconDrawable);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        holder.itemView.setOnClickListener(null);
    }

    /** An error row is tapped to retry, never selected. */
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public int getType() {
        // The type is the item's own id resource, which keeps its view holders apart from those of
        // the other row types in the same adapter.
        return R.id.error_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.error_item;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView messageView;

        public ViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.error_icon);
            messageView = view.findViewById(R.id.error_message);
        }
    }
}
