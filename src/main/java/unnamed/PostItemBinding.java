/*
 * Wires a post row once, when its view is inflated, and then rebinds it to different posts by
 * changing item. The constructor takes the views from the array that mapBindings fills and gives
 * the content view its ItemState and PostRenderer. It then connects every button and popup menu to
 * post, which builds a PostActionEvent from the item bound at the moment of the tap. Until item is
 * set, taps do nothing. executeBindings only clears the dirty flag, because the renderer fills the
 * views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltevel.R;
import com.bumptech.glide.RequestManager;

/**
 * Generated binding of layout post_item (PostItem): the post's header, its author, its body and
 * its buttons. The buttons and the menus of the post and of its author post the chosen action as
 * a PostActionEvent on the app's bus; the body is filled by postContent's renderer.
 */
public class PostItemBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 is the card and slot
     * 1 is never read here, so the slots in this map run from 2 to 23.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.post_header, 2);
        sViewsWithIds.put(R.id.post_number, 3);
        sViewsWithIds.put(R.id.header_subtitle_text, 4);
        sViewsWithIds.put(R.id.avatar_image, 5);
        sViewsWithIds.put(R.id.username_text, 6);
        sViewsWithIds.put(R.id.user_title_text, 7);
        sViewsWithIds.put(R.id.post_time, 8);
        sViewsWithIds.put(R.id.location_text, 9);
        sViewsWithIds.put(R.id.post_count_text, 10);
        sViewsWithIds.put(R.id.action_label_text, 11);
        sViewsWithIds.put(R.id.action_text, 12);
        sViewsWithIds.put(R.id.content_container, 13);
        sViewsWithIds.put(R.id.post_content, 14);
        sViewsWithIds.put(R.id.post_message, 15);
        sViewsWithIds.put(R.id.divider, 16);
        sViewsWithIds.put(R.id.footer, 17);
        sViewsWithIds.put(R.id.post_toggle_default_colors, 18);
        sViewsWithIds.put(R.id.post_bookmark, 19);
        sViewsWithIds.put(R.id.post_copy_link, 20);
        sViewsWithIds.put(R.id.post_quote, 21);
        sViewsWithIds.put(R.id.post_multiquote, 22);
        sViewsWithIds.put(R.id.post_menu, 23);
    }
    public final CardView card;
    public final ViewGroup header;
    public final TextView headerTitleText;
    public final TextView headerSubtitleText;
    public final ImageView avatarImage;
    public final TextView usernameText;
    public final TextView userTitleText;
    public final TextView dateText;
    public final TextView locationText;
    public final TextView postCountText;
    public final TextView actionLabelText;
    public final TextView actionText;
    public final FrameLayout contentContainer;
    public final PostContentView postContent;
    public final TextView postBody;
    public final View divider;
    public final ViewGroup footer;
    public final ImageButton colorButton;
    public final ImageButton bookmarkButton;
    public final ImageButton linkButton;
    public final ImageButton replyButton;
    public final ImageButton replyAllButton;
    public final ImageButton menuButton;
    public ItemLayout layout;
    /** Loads the row's images (avatar, the images in the post). */
    public RequestManager listener;
    /** The row bound now. */
    public PostItem item;
    /**
     * A nonzero value means bindings are pending. The constructor sets it to 1, and
     * executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1L;

    public PostItemBinding(DataBindingComponent bindingComponent, View root) {
        // 24 is the array's length: slots 0 to 23, enough for the highest slot in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sViewsWithIds));
    }

    private PostItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields: no property change on a model triggers a rebind of this row.
        super(bindingComponent, root, 0);
        card = (CardView) bindings[0];
        header = (ViewGroup) bindings[2];
        headerTitleText = (TextView) bindings[3];
        headerSubtitleText = (TextView) bindings[4];
        avatarImage = (ImageView) bindings[5];
        usernameText = (TextView) bindings[6];
        userTitleText = (TextView) bindings[7];
        dateText = (TextView) bindings[8];
        locationText = (TextView) bindings[9];
        postCountText = (TextView) bindings[10];
        actionLabelText = (TextView) bindings[11];
        actionText = (TextView) bindings[12];
        contentContainer = (FrameLayout) bindings[13];
        postContent = (PostContentView) bindings[14];
        postBody = (TextView) bindings[15];
        divider = (View) bindings[16];
        footer = (ViewGroup) bindings[17];
        colorButton = (ImageButton) bindings[18];
        bookmarkButton = (ImageButton) bindings[19];
        linkButton = (ImageButton) bindings[20];
        replyButton = (ImageButton) bindings[21];
        replyAllButton = (ImageButton) bindings[22];
        menuButton = (ImageButton) bindings[23];
        card.setTag(null);
        // Tags the root with this binding, so the binding can be recovered from the row's view.
        root.setTag(BindingIds.dataBinding, this);
        // Both objects are made once for each inflated row, so a recycled row keeps them and only
        // item changes between posts.
        postContent.state = new ItemState(postBody);
        postContent.renderer = new PostRenderer(this);
        // The five buttons share one listener that uses the button's view id as the action id. The
        // menus below use their item ids the same way, so the screen receives view ids and menu
        // item ids alike.
        for (ImageButton button : new ImageButton[]{colorButton, bookmarkButton, linkButton, replyButton, replyAllButton}) {
            button.setOnClickListener(v -> post(v.getId()));
        }
        menuButton.setOnClickListener(v -> showMenu(v, R.menu.post_item));
        // The avatar and the name open the same author menu.
        View.OnClickListener userMenu = v -> showMenu(v, R.menu.post_item_user);
        avatarImage.setOnClickListener(userMenu);
        usernameText.setOnClickListener(userMenu);
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Schedules executeBindings, which resets the flag set just above.
        requestRebind();
    }

    /** Tells the thread screen that the action was chosen on this row's post. */
    public void post(int actionId) {
        // Nothing is posted before a row is bound. The event also carries postBody for actions
        // that work on the post's text.
        if (item != null) {
            EventBus.getInstance().post(new PostActionEvent(actionId, item, postBody));
        }
    }

    /**
     * A new menu is built for each tap. Returning true marks the chosen item as handled after it
     * is passed to post.
     */
    public void showMenu(View anchor, int menuRes) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.inflate(menuRes);
        menu.setOnMenuItemClickListener(menuItem -> {
            post(menuItem.getItemId());
            return true;
        });
        menu.show();
    }

    public void setLayout(ItemLayout layout) {
        this.layout = layout;
    }

    /**
     * PostRenderer loads through this manager and falls back to Glide.with(avatarImage) while it
     * is null.
     */
    public void setListener(RequestManager listener) {
        this.listener = listener;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that executeBindings and the constructor use to write
        // it.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        // Only clears the pending flag; PostRenderer.render fills the views, not this method.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
