package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltevel.R;
import com.beltevel.widget.DynamicWidthSpinner;
import com.beltevel.widget.ExtendScrollView;

public class PostEditorBinding extends PostEditorBindingBase {
    /**
     * Slots 0 to 13 are absent here; they hold the root and the 13 other views whose tags the
     * constructor clears.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_recipients_divider, 14);
        sViewsWithIds.put(R.id.post_prefix_divider, 15);
        sViewsWithIds.put(R.id.scroll_view, 16);
        sViewsWithIds.put(R.id.post_recipients, 17);
        sViewsWithIds.put(R.id.post_prefix, 18);
        sViewsWithIds.put(R.id.post_title, 19);
        sViewsWithIds.put(R.id.post_message, 20);
        sViewsWithIds.put(R.id.toolbar_container, 21);
        sViewsWithIds.put(R.id.panel_container, 22);
        sViewsWithIds.put(R.id.emoticon_panel, 23);
        sViewsWithIds.put(R.id.emoticon_panel_tab_layout, 24);
        sViewsWithIds.put(R.id.emoticon_panel_view_pager, 25);
        sViewsWithIds.put(R.id.upload_panel, 26);
        sViewsWithIds.put(R.id.recycler_view, 27);
    }
    // runtime
    public final LinearLayout mboundView1;
    // state
    public long mDirtyFlags = -1L;

    public PostEditorBinding(DataBindingComponent bindingComponent, View root) {
        // 28 is the slot count, one past the highest index 27.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sViewsWithIds));
    }

    private PostEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in its slot; the argument order is set by the base
        // constructor, so the slots are not in index order.
        super(bindingComponent, root, 0, (ImageButton) bindings[9], (ImageButton) bindings[8], (LinearLayout) bindings[0], (ImageButton) bindings[3], (ImageButton) bindings[2], (LinearLayout) bindings[23], (TabLayout) bindings[24], (ViewPager) bindings[25], (ImageButton) bindings[5], (ImageButton) bindings[10], (ImageButton) bindings[6], (LinearLayout) bindings[22], (EditText) bindings[20], (DynamicWidthSpinner) bindings[18], (View) bindings[15], (EditText) bindings[17], (View) bindings[14], (EditText) bindings[19], (ImageButton) bindings[12], (RecyclerView) bindings[27], (ExtendScrollView) bindings[16], (ImageButton) bindings[13], (ImageButton) bindings[7], (LinearLayout) bindings[21], (ImageButton) bindings[11], (ImageButton) bindings[4], (LinearLayout) bindings[26]);
        this.emoticonCloseBt.setTag(null);
        this.emoticonSendBt.setTag(null);
        this.rootLayout.setTag(null);
        this.linkBt.setTag(null);
        this.listBt.setTag(null);
        this.listOlBt.setTag(null);
        this.quoteBt.setTag(null);
        this.codeBt.setTag(null);
        // mboundView1 is kept in this class rather than the base and gets no listener.
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.toolbarBackBt.setTag(null);
        this.toolbarForwardBt.setTag(null);
        this.toolbarSendBt.setTag(null);
        this.uploadBt.setTag(null);
        this.uploadImageBt.setTag(null);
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
                // 2 is the "rebind all" bit; 1 is the view-model bit, so any initial pass hits the
                // 0x3 mask in executeBindings.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(TextSizeMenuListener ViewModel) {
        // Assigned before the dirty bit is set, so a rebind that sees the bit also sees the new
        // view-model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets the view-model bit; notifyPropertyChanged and requestRebind then notify and schedule a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        TextSizeMenuListener viewModel = mViewModel;
        View.OnClickListener clickListener = null;
        View.OnClickListener sendClickListener;
        // With a null view-model both listeners stay null, so a rebind removes the buttons'
        // handlers instead of leaving old ones.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // Calls the static TextSizeMenuListener.postEvent with the clicked view; viewModel is
            // not used.
            clickListener = TextSizeMenuListener::postEvent;
            // Captures this pass's viewModel, so the menu comes from that object even if a later
            // setViewModel replaces it before the next rebind.
            sendClickListener = view -> viewModel.showMenu(view);
        } else {
            sendClickListener = null;
        }
        // Listeners are reassigned only on a pass with a bit in 0x3 set; other passes leave the
        // buttons as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            this.emoticonCloseBt.setOnClickListener(clickListener);
            this.emoticonSendBt.setOnClickListener(clickListener);
            this.linkBt.setOnClickListener(clickListener);
            this.listBt.setOnClickListener(clickListener);
            this.listOlBt.setOnClickListener(clickListener);
            this.quoteBt.setOnClickListener(clickListener);
            this.codeBt.setOnClickListener(clickListener);
            this.toolbarBackBt.setOnClickListener(clickListener);
            this.toolbarForwardBt.setOnClickListener(clickListener);
            this.toolbarSendBt.setOnClickListener(sendClickListener);
            this.uploadBt.setOnClickListener(clickListener);
            this.uploadImageBt.setOnClickListener(clickListener);
        }
    }
}
