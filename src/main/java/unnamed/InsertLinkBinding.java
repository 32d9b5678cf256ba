/*
 * Binds the insert-link dialog's two text fields and tracks only whether a binding pass is
 * pending. The constructor marks the binding dirty and schedules its first pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

/**
 * Generated binding of layout insert_link_dialog (InsertLinkDialogFragment): the link title and
 * address fields. No variables, so a binding pass only clears the dirty state.
 */
public class InsertLinkBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These values are slots in the array mapBindings fills: slot 0 is the root, and 1 and 2
        // are the fields, so mapBindings is given a size of 3.
        sViewsWithIds.put(R.id.link_title, 1);
        sViewsWithIds.put(R.id.link_url, 2);
    }
    public final EditText title;
    public final EditText url;
    public long mDirtyFlags = -1L;

    public InsertLinkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sViewsWithIds));
    }

    private InsertLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.title = (EditText) bindings[1];
        this.url = (EditText) bindings[2];
        ((View) bindings[0]).setTag(null);
        // Tagging the root with this binding lets it be found again from the view.
        root.setTag(BindingIds.dataBinding, this);
        synchronized (this) {
            // Flag 1 forces the first pass; requestRebind schedules executeBindings, which clears
            // it to 0.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
