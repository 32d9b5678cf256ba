/*
 * Keeps every view of the composer layout in a final field, so composer code reaches each one
 * directly instead of looking it up by id. The subclass passes the views to the constructor in the
 * order of its parameter list, and the constructor stores each one in the field of the same name.
 * The toolbar model is held apart from the views: the constructor never sets it, and the subclass
 * supplies setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltevel.widget.DynamicWidthSpinner;
import com.beltevel.widget.ExtendScrollView;
import com.google.android.material.tabs.TabLayout;

/**
 * Generated base binding of layout post_editor (the composer): its views, in the order
 * PostEditorBinding hands them over, and the toolbar's view model. The recipients and prefix rows
 * (each a field and the divider under it) start hidden; the composer shows the ones it needs.
 */
public abstract class PostEditorBindingBase extends ViewDataBinding {
    public final ImageButton toolbarBackBt;
    public final ImageButton codeBt;
    public final LinearLayout rootLayout;
    public final ImageButton emoticonSendBt;
    public final ImageButton emoticonCloseBt;
    public final LinearLayout emoticonPanel;
    public final TabLayout emoticonTabLayout;
    public final ViewPager emoticonViewPager;
    public final ImageButton listBt;
    public final ImageButton toolbarForwardBt;
    public final ImageButton listOlBt;
    public final LinearLayout panelContainer;
    public final EditText messageEditText;
    public final DynamicWidthSpinner prefixSpinner;
    /**
     * Typed only as View, since this reference stands for the whole row; the spinner inside the
     * row is reached through prefixSpinner.
     */
    public final View prefixLayout;
    public final EditText recipientsEditText;
    /**
     * Like prefixLayout, this reference is the whole row; the text inside it is reached through
     * recipientsEditText.
     */
    public final View recipientsLayout;
    public final EditText titleEditText;
    public final ImageButton uploadBt;
    public final RecyclerView recyclerView;
    public final ExtendScrollView scrollView;
    public final ImageButton uploadImageBt;
    public final ImageButton quoteBt;
    public final LinearLayout toolbarContainer;
    public final ImageButton toolbarSendBt;
    public final ImageButton linkBt;
    public final LinearLayout uploadPanel;

    /**
     * Unlike the views, this is neither final nor set by the constructor, so it stays null until
     * something assigns it; code that reads it must allow for null.
     */
    public TextSizeMenuListener mViewModel;

    /**
     * The arguments are matched to fields by position, so a subclass that passes two views of the
     * same type in swapped order compiles but binds the wrong view. Nothing checks for null, and
     * because the fields are final, a null argument leaves its field null for the binding's whole
     * life.
     */
    protected PostEditorBindingBase(DataBindingComponent component, View root, int localFieldCount,
            ImageButton toolbarBackBt, ImageButton codeBt, LinearLayout rootLayout, ImageButton emoticonSendBt,
            ImageButton emoticonCloseBt, LinearLayout emoticonPanel, TabLayout emoticonTabLayout,
            ViewPager emoticonViewPager, ImageButton listBt, ImageButton toolbarForwardBt, ImageButton listOlBt,
            LinearLayout panelContainer, EditText messageEditText, DynamicWidthSpinner prefixSpinner,
            View prefixLayout, EditText recipientsEditText, View recipientsLayout, EditText titleEditText,
            ImageButton uploadBt, RecyclerView recyclerView, ExtendScrollView scrollView, ImageButton uploadImageBt,
            ImageButton quoteBt, LinearLayout toolbarContainer, ImageButton toolbarSendBt, ImageButton linkBt,
            LinearLayout uploadPanel) {
        // localFieldCount is the number of observable fields the base ViewDataBinding tracks for
        // this layout.
        super(component, root, localFieldCount);
        this.toolbarBackBt = toolbarBackBt;
        this.codeBt = codeBt;
        this.rootLayout = rootLayout;
        this.emoticonSendBt = emoticonSendBt;
        this.emoticonCloseBt = emoticonCloseBt;
        this.emoticonPanel = emoticonPanel;
        this.emoticonTabLayout = emoticonTabLayout;
        this.emoticonViewPager = emoticonViewPager;
        this.listBt = listBt;
        this.toolbarForwardBt = toolbarForwardBt;
        this.listOlBt = listOlBt;
        this.panelContainer = panelContainer;
        this.messageEditText = messageEditText;
        this.prefixSpinner = prefixSpinner;
        this.prefixLayout = prefixLayout;
        this.recipientsEditText = recipientsEditText;
        this.recipientsLayout = recipientsLayout;
        this.titleEditText = titleEditText;
        this.uploadBt = uploadBt;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.uploadImageBt = uploadImageBt;
        this.quoteBt = quoteBt;
        this.toolbarContainer = toolbarContainer;
        this.toolbarSendBt = toolbarSendBt;
        this.linkBt = linkBt;
        this.uploadPanel = uploadPanel;
    }

    /**
     * Abstract here: how the model is stored and rebound is left to the subclass.
     */
    public abstract void setViewModel(TextSizeMenuListener viewModel);
}
