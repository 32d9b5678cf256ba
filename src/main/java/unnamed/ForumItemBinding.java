/*
 * Data binding for a forum list row: it renders a forum's name, indentation, weight and enabled
 * state into one TextView and wires clicks to the row view model. Changes are tracked as bits in
 * dirtyFlags: 1 for the observed forum field, 2 for a new item and 4 for a full invalidate.
 * Setters and field callbacks set bits and request a rebind; executeBindings takes and clears the
 * bits under the lock and applies only the affected parts.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.beltevel.App;
import com.beltevel.R;

public class ForumItemBinding extends ForumItemBindingBase {

    /**
     * Starts with every bit set, so nothing counts as clean before the first pass.
     */
    public long dirtyFlags = -1;

    public ForumItemBinding(DataBindingComponent component, View view) {
        super(component, view, 1, (TextView) ViewDataBinding.mapBindings(component, view, 1, null)[0]);
        nameText.setTag(null);
        view.setTag(BindingIds.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setItem(ForumItemViewModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public final boolean onChangeForum(int id) {
        // Only id 0, a change of the whole field, marks the row dirty; other property ids are
        // ignored.
        if (id == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the bits, since 4 alone already matches every mask in
            // executeBindings.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        ObservableField<ForumLocator> forumField = null;
        ForumLocator forum = null;
        ForumItemViewModel item = this.item;
        long andMask = flags & 7;
        View.OnClickListener listener = null;
        if (andMask != 0) {
            if ((flags & 6L) != 0) {
                if (item != null) {
                    // A new lambda is built only when the item changed or on a full rebind; a null
                    // item leaves it null, which clears the click listener.
                    listener = v -> item.onClick(v);
                }
            }
            if (item != null) {
                forumField = item.forum;
            }
            // Observes the item's forum field in slot 0, so its changes come back through
            // onFieldChange with local id 0.
            updateRegistration(0, forumField);
            if (forumField != null) {
                forum = forumField.get();
            }
        }
        // Any of the three bits rewrites the text view from the current forum value.
        if ((flags & 7L) != 0) {
            TextView textView = this.nameText;
            ThemeManager theme = App.instance.component.themeManager();
            // Level 0 marks a top-level section: uppercase, bold and disabled; deeper levels are
            // enabled with normal weight.
            textView.setText(forum.level == 0 ? forum.name.toUpperCase() : forum.name);
            textView.setEnabled(forum.level != 0);
            textView.setTypeface(forum.level == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textView.setBackgroundColor(theme.getNormalBackgroundColor());
            int defaultPadding = ResourceUtil.getDimen(R.dimen.forum_item_side_padding);
            // Left padding grows with depth: side padding 16 and indent 12 at level 2 give 16 + 24
            // = 40 pixels.
            int indentPadding = ResourceUtil.getDimen(R.dimen.forum_item_indent) * forum.level;
            textView.setPadding(defaultPadding + indentPadding, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
        }
        if ((flags & 6L) != 0) {
            this.nameText.setOnClickListener(listener);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the forum field, is observed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeForum(fieldId);
    }
}
