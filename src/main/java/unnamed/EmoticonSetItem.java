/*
 * Shows one stored emoticon set as a row of the sets list. The constructor takes the set as an
 * untyped model and uses its database id as the row identifier, which is how the rename callback
 * finds the row to redraw. bindView fills in the name and the emoticon count, then hands the
 * container and the three buttons to postClicks and the drag handle to postPresses.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;

import java.util.List;

/**
 * A row of the emoticon sets list: the set's name and emoticon count (tap to preview), its
 * rename, download-again and delete buttons, and a handle to drag it to another place.
 */
public class EmoticonSetItem extends ClickableItem<EmoticonSetItem, EmoticonSetItem.ViewHolder> {
    /**
     * The model must be an EmoticonSet, or the cast fails; a set not yet stored gets identifier 0.
     */
    public EmoticonSetItem(Object emoticonSet) {
        super(emoticonSet);
        withIdentifier(((EmoticonSet) emoticonSet).getItemId());
    }

    @Override
    public int getType() {
        return R.id.emoticon_set_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.emoticon_set_item;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        EmoticonSet set = (EmoticonSet) model;
        holder.nameView.setText(set.name);
        // getEmoticons reads the set's emoticons on the first bind and throws if the set is not
        // attached to a DAO session.
        holder.countView.setText(holder.itemView.getResources().getString(
                R.string.emoticon_set_count, set.getEmoticons().size()));
        postClicks(holder.itemView.findViewById(R.id.emoticon_set_container));
        postClicks(holder.itemView.findViewById(R.id.emoticon_set_edit));
        postClicks(holder.itemView.findViewById(R.id.emoticon_set_refresh));
        postClicks(holder.itemView.findViewById(R.id.emoticon_set_delete));
        postPresses(holder.itemView.findViewById(R.id.emoticon_set_reorder));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView countView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.emoticon_set_name);
            countView = view.findViewById(R.id.emoticon_set_count);
        }
    }
}
