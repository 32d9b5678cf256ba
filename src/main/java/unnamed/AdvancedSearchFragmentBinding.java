/*
 * Binds the advanced search form's fifteen views. The static table gives each view id a slot,
 * mapBindings fills a 16-slot array (slot 0 the root, 1 to 15 the views), and the private
 * constructor casts each slot into its typed field. The dirty flags start at 1 once constructed,
 * and requestRebind leads to executeBindings, which sets them to 0; hasPendingBindings reports
 * true until then.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

/**
 * Generated binding of layout advanced_search_fragment (AdvancedSearchFragment): the search form's
 * inputs, spinners and check boxes. No variables, so a binding pass only clears the dirty state.
 */
public class AdvancedSearchFragmentBinding extends ViewDataBinding {
    /**
     * The values are slots in the bindings array, not view ids; slot 0 is left for the root, so
     * they run from 1.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.keywords_input, 1);
        sViewsWithIds.put(R.id.title_only_spinner, 2);
        sViewsWithIds.put(R.id.search_user_input, 3);
        sViewsWithIds.put(R.id.starter_only_spinner, 4);
        sViewsWithIds.put(R.id.exact_name_check_box, 5);
        sViewsWithIds.put(R.id.reply_less_spinner, 6);
        sViewsWithIds.put(R.id.reply_limit_input, 7);
        sViewsWithIds.put(R.id.search_date_spinner, 8);
        sViewsWithIds.put(R.id.before_after_spinner, 9);
        sViewsWithIds.put(R.id.sort_by_spinner, 10);
        sViewsWithIds.put(R.id.order_spinner, 11);
        sViewsWithIds.put(R.id.include_all_check_box, 12);
        sViewsWithIds.put(R.id.forums_input, 13);
        sViewsWithIds.put(R.id.child_forums_check_box, 14);
        sViewsWithIds.put(R.id.prefixes_input, 15);
    }
    public final EditText keywordsInput;
    public final Spinner titleOnlySpinner;
    public final EditText searchUserInput;
    public final Spinner starterOnlySpinner;
    public final CheckBox exactNameCheckBox;
    public final Spinner replyLessSpinner;
    public final EditText replyLimitInput;
    public final Spinner searchDateSpinner;
    public final Spinner beforeAfterSpinner;
    public final Spinner sortBySpinner;
    public final Spinner orderSpinner;
    public final CheckBox includeAllCheckBox;
    public final EditText forumsInput;
    public final CheckBox childForumsCheckBox;
    public final EditText prefixesInput;
    public long mDirtyFlags = -1L;

    public AdvancedSearchFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 16 is the array size: the highest slot, 15, plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sViewsWithIds));
    }

    private AdvancedSearchFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, and this layout has none.
        super(bindingComponent, root, 0);
        this.keywordsInput = (EditText) bindings[1];
        this.titleOnlySpinner = (Spinner) bindings[2];
        this.searchUserInput = (EditText) bindings[3];
        this.starterOnlySpinner = (Spinner) bindings[4];
        this.exactNameCheckBox = (CheckBox) bindings[5];
        this.replyLessSpinner = (Spinner) bindings[6];
        this.replyLimitInput = (EditText) bindings[7];
        this.searchDateSpinner = (Spinner) bindings[8];
        this.beforeAfterSpinner = (Spinner) bindings[9];
        this.sortBySpinner = (Spinner) bindings[10];
        this.orderSpinner = (Spinner) bindings[11];
        this.includeAllCheckBox = (CheckBox) bindings[12];
        this.forumsInput = (EditText) bindings[13];
        this.childForumsCheckBox = (CheckBox) bindings[14];
        this.prefixesInput = (EditText) bindings[15];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view under a key, so it can be found from that view.
        root.setTag(BindingIds.dataBinding, this);
        // Every access to mDirtyFlags locks on this, because the rebind can run on a different
        // thread from the caller of hasPendingBindings.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules a binding pass, which ends in executeBindings clearing the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until the first executeBindings.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // With no variables to apply, the only work is marking the binding clean.
            mDirtyFlags = 0;
        }
    }
}
