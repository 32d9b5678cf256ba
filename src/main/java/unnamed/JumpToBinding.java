/*
 * Binds the jump dialog's views. The constructor takes the id field and the target group from the
 * array that mapBindings fills by the slots in sViewsWithIds, and tags the root with the binding.
 * It then marks one pass pending and asks for a rebind. A binding pass only clears the dirty
 * flags, so hasPendingBindings turns false after the first pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

/**
 * Generated binding of layout jump_to_dialog (JumpToDialogFragment): the id field and the choice
 * of what the id is (a post, a thread or a forum). No variables.
 */
public class JumpToBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so these
     * start at 1 and the array is asked for 3 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_input, 1);
        sViewsWithIds.put(R.id.jump_target, 2);
    }
    public final EditText idInput;
    public final RadioGroup jumpTarget;
    public long mDirtyFlags = -1L;

    public JumpToBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sViewsWithIds));
    }

    private JumpToBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.idInput = (EditText) bindings[1];
        this.jumpTarget = (RadioGroup) bindings[2];
        ((View) bindings[0]).setTag(null);
        // Lets the binding be found again from its root view through the BindingIds.dataBinding
        // tag.
        root.setTag(BindingIds.dataBinding, this);
        synchronized (this) {
            // Replaces the -1 start value with a single pending bit, so hasPendingBindings reports
            // true until executeBindings runs.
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
            // There is nothing to write into the views, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
