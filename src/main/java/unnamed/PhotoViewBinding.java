package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.beltevel.R;

public class PhotoViewBinding extends PhotoViewBindingBase {
    /**
     * Slot 0 is not listed here and is read as the root layout in the constructor.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.photo_view, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
    }
    //views
    public final FrameLayout rootLayout;

    public PhotoViewBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the array size, covering slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sViewsWithIds));
    }

    private PhotoViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (PhotoView) bindings[1], (ProgressBar) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        // The root's tag is cleared after mapping, and the binding itself is then stored on root
        // under a separate tag key.
        this.rootLayout.setTag(null);
        root.setTag(BindingIds.dataBinding, this);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized (this) {
                // 1 is the only dirty bit; with no variables, executeBindings just clears it.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    //state
    public long mDirtyFlags = -1L;
}
