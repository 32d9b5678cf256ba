/*
 * Binds the two size fields of the dialog layout to final fields and tracks, under a lock, whether
 * a binding pass is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

/**
 * Generated binding of layout resized_image_sizes_dialog (ResizedImageSizesDialogFragment): the
 * largest width and height of resized images. No variables, so a binding pass only clears the
 * dirty state.
 */
public class ResizedImageSizesBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array; slot 0 holds the root, hence an array of
        // 3.
        sViewsWithIds.put(R.id.max_width, 1);
        sViewsWithIds.put(R.id.max_height, 2);
    }
    public final EditText maxWidth;
    public final EditText maxHeight;
    /**
     * Any nonzero value means a pass is pending.
     */
    public long mDirtyFlags = -1L;

    public ResizedImageSizesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sViewsWithIds));
    }

    private ResizedImageSizesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.maxWidth = (EditText) bindings[1];
        this.maxHeight = (EditText) bindings[2];
        ((View) bindings[0]).setTag(null);
        root.setTag(BindingIds.dataBinding, this);
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // With the flag set to 1, the scheduled pass runs executeBindings, which resets it to 0,
        // so hasPendingBindings then answers false.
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
