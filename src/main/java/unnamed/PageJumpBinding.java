/*
 * Binds the page jump field to a PageState. setPageState stores the state and marks the binding
 * dirty. The next executeBindings then refills the field from that state and attaches a watcher
 * for the edits. The dirty flags are read and cleared under the binding's lock, while the views
 * are changed outside it.
 */
package unnamed;

import android.text.InputFilter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

/**
 * Generated binding of layout page_jump_dialog (PageJumpDialogFragment): the page number field,
 * bound both ways to the page state (shown 1-based; typing writes it back through
 * PositionTextWatcher). Numbers outside 1..total pages cannot be typed.
 */
public class PageJumpBinding extends ViewDataBinding {
    /**
     * Slot 0 is the root and slot 1 the field, so mapBindings is asked for 2 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.page_input, 1);
    }
    public final EditText pageInput;
    public PageState pageState;
    /**
     * Kept so the next pass can detach the previous watcher before attaching one for the new
     * state.
     */
    public PositionTextWatcher textWatcher;
    public long mDirtyFlags = -1L;

    public PageJumpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sViewsWithIds));
    }

    private PageJumpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.pageInput = (EditText) bindings[1];
        ((View) bindings[0]).setTag(null);
        root.setTag(BindingIds.dataBinding, this);
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Any call, even with the same state, sets the dirty bit, so the next pass refills the field
     * completely.
     */
    public void setPageState(PageState pageState) {
        this.pageState = pageState;
        synchronized (this) {
            mDirtyFlags |= 1L;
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
        long flags;
        synchronized (this) {
            // Copying and clearing in one locked step means a setPageState arriving during the
            // pass stays pending for the next one.
            flags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PageState state = pageState;
        // With no state set yet there is nothing to show, and the pass only clears the flags.
        if ((flags & 1L) != 0 && state != null) {
            if (textWatcher != null) {
                // Detaching first keeps setText below from reaching the old watcher, and keeps
                // watchers from piling up with each pass.
                pageInput.removeTextChangedListener(textWatcher);
            }
            // Math.max keeps the range valid when the total is 0; the field then accepts only 1.
            pageInput.setFilters(new InputFilter[]{new MinMaxInputFilter(1, Math.max(state.totalPages, 1))});
            pageInput.setHint(root.getContext().getString(R.string.page_jump_hint, state.totalPages));
            // pageIndex is 0-based, so index 4 shows as 5.
            pageInput.setText(String.valueOf(state.pageIndex + 1));
            // Puts the cursor after the number so typing continues at the end.
            pageInput.setSelection(pageInput.getText().length());
            pageInput.addTextChangedListener(textWatcher = new PositionTextWatcher(state));
        }
    }
}
