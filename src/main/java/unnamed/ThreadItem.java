/*
 * Binds one ForumPost to a two-line row of a FastAdapter list. bindView builds the title from the
 * prefix and title and styles it by the unread and sticky flags. It then joins author, last-post
 * time with poster, and the counts into one subtitle. The row's identifier is the thread id, and
 * its parent header is set through withParent (ThreadGroupItem.setSubItems does this). The click
 * listener set in bindView is cleared in unbindView, so a recycled view does not keep opening a
 * thread it no longer shows.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevel.R;
import com.beltevel.view.activity.PostActivity;
import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * A thread row of a thread list (a forum, the subscriptions, search results): prefix and title,
 * starter, last post and counts; unread threads in bold. A tap opens the thread (or, for a search
 * hit in the posts layout, the post).
 */
@SuppressWarnings("rawtypes")
public class ThreadItem extends AbstractItem<ThreadItem, ThreadItem.ViewHolder> implements ISubItem<ThreadItem, ThreadGroupItem>, ListItem<ThreadItem, ThreadItem.ViewHolder> {
    public final ForumPost thread;
    public ThreadGroupItem parent;

    public ThreadItem(ForumPost thread) {
        this.thread = thread;
        // The thread id becomes the adapter identifier, so FastAdapter tells rows apart by thread
        // rather than by position.
        withIdentifier(thread.id);
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        ThemeManager theme = ThemeManager.getInstance();
        // A null or empty prefix is left out together with its space; e.g. prefix "Sale" and title
        // "Bike" give "Sale Bike", no prefix gives "Bike".
        String title = TextUtils.isEmpty(thread.prefix) ? thread.title : thread.prefix + " " + thread.title;
        holder.titleView.setText(title);
        // A null typeface keeps the view's font family and switches only the style.
        holder.titleView.setTypeface(null, thread.unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.titleView.setTextColor(thread.sticky ? theme.getImportantTextColor() : theme.getNormalTextColor());
        StringBuilder subtitle = new StringBuilder();
        if (!TextUtils.isEmpty(thread.author)) {
            subtitle.append(thread.author);
        }
        if (!TextUtils.isEmpty(thread.lastPostTime)) {
            // The separator is added only when something precedes it; e.g. author "ann", time
            // "10:00", poster "bob" give "ann · 10:00 bob". The last poster is shown only when
            // there is a time.
            subtitle.append(subtitle.length() > 0 ? " · " : "").append(thread.lastPostTime);
            if (!TextUtils.isEmpty(thread.lastPoster)) {
                subtitle.append(" ").append(thread.lastPoster);
            }
        }
        // A negative replyCount leaves the counts out entirely, while a negative viewCount is
        // shown as 0.
        if (thread.replyCount >= 0) {
            subtitle.append(subtitle.length() > 0 ? " · " : "").append(holder.itemView.getContext()
                    .getString(R.string.thread_item_counts, thread.replyCount, Math.max(thread.viewCount, 0)));
        }
        holder.subtitleView.setText(subtitle);
        holder.subtitleView.setTextColor(theme.getNormalTextColor());
        // Each bind sets a fresh listener that captures this row's thread.
        holder.itemView.setOnClickListener(v -> PostActivity.openThread(v.getContext(), thread));
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getType() {
        return R.id.thread_item;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.thread_item;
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
    public ThreadItem withParent(ThreadGroupItem parent) {
        this.parent = parent;
        return this;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView subtitleView;

        public ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.subtitle);
        }
    }
}
