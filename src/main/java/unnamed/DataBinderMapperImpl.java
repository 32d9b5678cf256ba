package unnamed;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's map of binding layouts to their generated binding classes (what the data-binding compiler writes as
 * DataBinderMapperImpl); DataBindingUtil makes every binding through it.
 *
 * <p>To add a binding, add one line to the constructor: its layout, the tag the layout's root carries
 * ("layout/&lt;name&gt;_0") and the binding's (DataBindingComponent, View) constructor, e.g.
 * {@code add(R.layout.login_dialog, "layout/login_dialog_0", LoginBinding::new);}
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /** A generated binding's (DataBindingComponent, View) constructor. */
    public interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * The three maps are kept in step by add, and only by add.
     */
    private final SparseArray<Factory> factories = new SparseArray<>();
    private final SparseArray<String> rootTags = new SparseArray<>();
    private final Map<String, Integer> layoutIds = new HashMap<>();

    public DataBinderMapperImpl() {
        // Each root tag has the form "layout/<layout name>_0".
        add(R.layout.gallery_fragment, "layout/gallery_fragment_0", PhotoViewBinding::new);
        add(R.layout.forum_item, "layout/forum_item_0", ForumItemBinding::new);
        add(R.layout.paging_bar, "layout/paging_bar_0", BaseViewPagerFragmentBinding::new);
        add(R.layout.post_editor, "layout/post_editor_0", PostEditorBinding::new);
        add(R.layout.login_dialog, "layout/login_dialog_0", LoginBinding::new);
        add(R.layout.insert_link_dialog, "layout/insert_link_dialog_0", InsertLinkBinding::new);
        add(R.layout.advanced_search_fragment, "layout/advanced_search_fragment_0", AdvancedSearchFragmentBinding::new);
        add(R.layout.support_development, "layout/support_development_0", SupportDevelopmentBinding::new);
        add(R.layout.resized_image_sizes_dialog, "layout/resized_image_sizes_dialog_0", ResizedImageSizesBinding::new);
        add(R.layout.sizes_dialog, "layout/sizes_dialog_0", SizesBinding::new);
        add(R.layout.page_jump_dialog, "layout/page_jump_dialog_0", PageJumpBinding::new);
        add(R.layout.jump_to_dialog, "layout/jump_to_dialog_0", JumpToBinding::new);
        add(R.layout.post_item, "layout/post_item_0", PostItemBinding::new);
    }

    /**
     * Adding a layout a second time replaces its factory and tag; the old tag stays in layoutIds.
     */
    private void add(int layoutId, String rootTag, Factory factory) {
        factories.put(layoutId, factory);
        rootTags.put(layoutId, rootTag);
        layoutIds.put(rootTag, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = factories.get(layoutId);
        // A layout missing from this list gets no binding.
        if (factory == null) {
            return null;
        }
        Object tag = view.getTag();
        // A root without a tag was not inflated from a data-binding layout.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag tells the layout that was really inflated, which the binding's view slots must match.
        if (!rootTags.get(layoutId).equals(tag)) {
            throw new IllegalArgumentException("The tag for " + rootTags.get(layoutId) + " is invalid. Received: " + tag);
        }
        // The constructor reads the view slots the layout's tag promises.
        return factory.create(component, view);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = layoutIds.get(tag);
        // An unknown tag gives 0, which is never a valid layout id.
        return layoutId == null ? 0 : layoutId;
    }
}
