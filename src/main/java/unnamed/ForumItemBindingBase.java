package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Generated base binding of layout forum_item (one row of the forum list): its name view and the
 * row's view model. The binding made for the layout is ForumItemBinding.
 */
public abstract class ForumItemBindingBase extends ViewDataBinding {
    /**
     * Set once at construction, and never changes after that.
     */
    public final TextView nameText;
    /**
     * Null until a model is set through setItem.
     */
    public ForumItemViewModel item;

    protected ForumItemBindingBase(DataBindingComponent component, View root, int localFieldCount, TextView nameText) {
        super(component, root, localFieldCount);
        this.nameText = nameText;
    }

    public abstract void setItem(ForumItemViewModel item);
}
