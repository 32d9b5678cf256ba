/*
 * Binds the login dialog's two text fields. The constructor takes them from the array that
 * mapBindings fills by the slots in sViewsWithIds, tags the root view with this binding, marks one
 * pass pending and requests a rebind. The first executeBindings only resets the dirty flags, and
 * after that the binding reports nothing pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

/**
 * Generated binding of layout login_dialog (LoginDialogFragment): the user name and password
 * fields. No variables, so a binding pass only clears the dirty state.
 */
public class LoginBinding extends ViewDataBinding {
    /**
     * Slot 0 of the mapped array is the root view, so the two fields take slots 1 and 2 and
     * mapBindings is asked for 3.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.username, 1);
        sViewsWithIds.put(R.id.password, 2);
    }
    public final EditText username;
    public final EditText password;
    public long mDirtyFlags = -1L;

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.username = (EditText) bindings[1];
        this.password = (EditText) bindings[2];
        ((View) bindings[0]).setTag(null);
        // Tagging the root lets the binding be fetched back from its view later.
        root.setTag(BindingIds.dataBinding, this);
        synchronized (this) {
            // A single pending bit replaces the -1 start value; hasPendingBindings is true until
            // the next pass clears it.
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
