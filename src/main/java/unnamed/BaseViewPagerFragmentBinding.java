package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

/**
 * Generated binding of layout paging_bar, the paging bar of the paged screens: its jump button
 * shows "page / pages" of the view model and asks for the page jump dialog.
 */
public class BaseViewPagerFragmentBinding extends ViewDataBinding {
    /**
     * Maps a view id to its slot in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.page_jump_button, 1);
    }

    public final Button pageJumpButton;
    public PagingViewModel viewModel;
    /** Bit 1: the model's current page changed, 2: its total pages, 4: the model itself. */
    public long dirtyFlags = -1;

    public BaseViewPagerFragmentBinding(DataBindingComponent component, View root) {
        // A two-slot array: the root at 0, the jump button at 1 as sViewsWithIds says.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, sViewsWithIds));
    }

    private BaseViewPagerFragmentBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Two observed fields: the model's current page (0) and its total pages (1).
        super(component, root, 2);
        pageJumpButton = (Button) bindings[1];
        // The layout tag that DataBinderMapperImpl checked is cleared; the binding is kept under
        // its own key.
        root.setTag(null);
        root.setTag(BindingIds.dataBinding, this);
        synchronized (this) {
            // Only the model bit is set, so the first pass also sets the click listener.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    public void setViewModel(PagingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Field 0 is currentPage; any other field is totalPages.
            dirtyFlags |= localFieldId == 0 ? 1L : 2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Cleared under the lock, so a change made during this pass is queued for the next
            // one.
            dirtyFlags = 0L;
        }
        PagingViewModel model = viewModel;
        // The model's page counters are observed, so a change of either rebinds the button.
        updateRegistration(0, model == null ? null : model.currentPage);
        updateRegistration(1, model == null ? null : model.totalPages);
        if (model != null) {
            // The text is rebuilt on every pass; the click listener only changes when the model
            // itself changed.
            pageJumpButton.setText(root.getContext().getString(R.string.paging_pages, model.currentPage.value, model.totalPages.value));
        }
        if ((flags & 4L) != 0) {
            pageJumpButton.setOnClickListener(model == null ? null : model::onPageJumpClick);
        }
    }
}
