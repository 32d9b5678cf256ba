/*
 * Finds the layout's six views once, in the constructor, through the id-to-slot table. Pending
 * work is tracked in one dirty-flag word, which the constructor sets and executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

/**
 * Generated binding of layout support_development (SupportDevelopmentDialogFragment): a label
 * and a button for each donation. No variables, so a binding pass only clears the dirty state.
 */
public class SupportDevelopmentBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so mapBindings is
     * asked for 7 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.beer_label, 1);
        sViewsWithIds.put(R.id.donate_beer, 2);
        sViewsWithIds.put(R.id.hamburger_label, 3);
        sViewsWithIds.put(R.id.donate_hamburger, 4);
        sViewsWithIds.put(R.id.meal_label, 5);
        sViewsWithIds.put(R.id.donate_meal, 6);
    }
    public final TextView beerLabel;
    public final Button beerButton;
    public final TextView hamburgerLabel;
    public final Button hamburgerButton;
    public final TextView mealLabel;
    public final Button mealButton;
    public long mDirtyFlags = -1L;

    public SupportDevelopmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sViewsWithIds));
    }

    private SupportDevelopmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.beerLabel = (TextView) bindings[1];
        this.beerButton = (Button) bindings[2];
        this.hamburgerLabel = (TextView) bindings[3];
        this.hamburgerButton = (Button) bindings[4];
        this.mealLabel = (TextView) bindings[5];
        this.mealButton = (Button) bindings[6];
        ((View) bindings[0]).setTag(null);
        root.setTag(BindingIds.dataBinding, this);
        synchronized (this) {
            // Flag 1 marks the first pass as pending before requestRebind schedules it;
            // hasPendingBindings reads this field under the same lock.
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
            // With no variables there is nothing to write to the views, so a pass only clears the
            // flags, and hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
}
