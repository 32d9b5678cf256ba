/*
 * Shows one forum as a FastAdapter row nested under a ThreadGroupItem section. The view is
 * inflated through data binding so the holder can recover the binding from the view itself. Each
 * bind wraps the forum in a fresh view model and applies it at once.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/** A forum row of the forum list (a sub item of its section), bound through ForumItemBinding. */
public class ForumItem extends AbstractItem<ForumItem, ForumItem.ViewHolder> implements ISubItem<ForumItem, ThreadGroupItem> {
    public final ForumLocator forum;
    public ThreadGroupItem parent;

    public ForumItem(ForumLocator forum) {
        this.forum = forum;
        // The adapter identifies this row by the forum id.
        withIdentifier(forum.id);
    }

    @Override
    public View createView(Context ctx, ViewGroup parent) {
        // Inflating through DataBindingUtil attaches the binding to the root view; without that,
        // getBinding in ViewHolder would find nothing and binding would be null.
        ForumItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(ctx), getLayoutRes(), parent, false);
        return binding.getRoot();
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        holder.binding.setItem(new ForumItemViewModel(forum));
        // Applying bindings now rather than on the next frame keeps a recycled row from briefly
        // showing the previous forum's name.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getType() {
        return R.id.forum_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.forum_item;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ThreadGroupItem getParent() {
        return parent;
    }

    @Override
    public ForumItem withParent(ThreadGroupItem parent) {
        // Stays null until a parent section is assigned here.
        this.parent = parent;
        return this;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ForumItemBinding binding;

        public ViewHolder(View view) {
            super(view);
            binding = (ForumItemBinding) ViewDataBinding.getBinding(view);
        }
    }
}
