/*
 * Builds one post row in a list screen, from the post's data and the current theme and text scale.
 * The constructor reads the screen width and scales the dimension sizes once, and keeps the post's
 * id, number, message and author. createViewHolder uses those values to set up the binding: sizes,
 * icons, colours and max widths. PostViewHolder.bind then puts a given item into a reused row. The
 * row's identifier is the post id, so rows for the same post match across list updates.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.App;
import com.beltevel.R;
import com.bumptech.glide.RequestManager;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.List;

public class PostItem extends BaseItem {
    public final RequestManager requestManager;
    /**
     * Subtitle colour, fixed when the item is built and used by createIcon.
     */
    public final int textColor;
    public final List<String> tags;
    /**
     * Screen width in pixels, read once in the constructor.
     */
    public final int screenWidth;
    public final int quoteIconSize;
    public final int subtitleSize;
    public final int indicatorSize;
    /**
     * Text scale applied to every scaled size and to the avatar.
     */
    public final float scale;
    /** The post's id, number, message (HTML) and author, as the thread screen's actions read them. */
    public final int id;
    public final int number;
    public final String html;
    public final UserInfo author;

    public PostItem(Post itemConfig, boolean selected, List<String> tags, RequestManager requestManager) {
        super(itemConfig);
        this.tags = tags;
        this.requestManager = requestManager;
        Resources resources = App.instance.getResources();
        // Every size below is a resource pixel size times this scale, truncated to int, e.g. 24 px
        // at 1.25 gives 30.
        scale = Density.getTextScale();
        textColor = Theme.getSubtitleColor();
        screenWidth = Utils.getScreenSize(App.instance).x;
        subtitleSize = (int) (resources.getDimensionPixelSize(R.dimen.post_item_subtitle_size) * scale);
        indicatorSize = (int) (resources.getDimensionPixelSize(R.dimen.post_item_author_online_status_indicator) * scale);
        quoteIconSize = (int) (resources.getDimensionPixelSize(R.dimen.post_item_quote_icon_size) * scale);
        this.selected = selected;
        id = itemConfig.id;
        number = itemConfig.number;
        html = itemConfig.message;
        // A post without an author leaves author null.
        author = itemConfig.author == null ? null : new UserInfo(itemConfig.author);
        // Uses the post id as the list identifier, so rows for the same post match across updates.
        withIdentifier(itemConfig.id);
    }

    /** A post row of a thread page (its posts as the page lists them). */
    public PostItem(PostContent itemConfig, boolean selected, List<String> tags, RequestManager requestManager) {
        // Delegates to the Post constructor through the cast; all state is set there.
        this((Post) itemConfig, selected, tags, requestManager);
    }

    /** A post of a private message: its images load through the row's own view. */
    public PostItem(Post itemConfig, boolean selected, List<String> tags, EventBus eventBus) {
        // The request manager is null here, so the binding's listener is set to null in
        // createViewHolder.
        this(itemConfig, selected, tags, (RequestManager) null);
    }

    @Override
    public int getLayoutRes() {
        // Layout inflated for every row of this type.
        return R.layout.post_item;
    }

    @Override
    public int getType() {
        // View type id that keeps post rows apart from other row types in the same adapter.
        return R.id.post_item;
    }

    @SuppressLint("NewApi")
    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewDataBinding binding) {
        PostItemBinding itemBinding = (PostItemBinding) binding;
        ItemLayout itemLayout = new ItemLayout();
        // Multiplying before dividing keeps integer math from truncating 7/12 to 0, e.g. width
        // 1080 and avatar 120 give 1080*7/12 - 120 = 510.
        itemLayout.maxWidth = screenWidth * 7 / 12 - context.getResources().getDimensionPixelSize(R.dimen.post_item_avatar_size);
        itemLayout.titleView = itemBinding.headerTitleText;
        itemBinding.setLayout(itemLayout);
        itemBinding.setListener(requestManager);
        // Scales all the listed text views by the same factor as the sizes computed in the
        // constructor.
        Utils.scaleTextSize(scale, itemBinding.actionLabelText, itemBinding.actionText, itemBinding.userTitleText,
                itemBinding.usernameText, itemBinding.dateText, itemBinding.locationText, itemBinding.postCountText,
                itemBinding.headerTitleText, itemBinding.headerSubtitleText);

        // The online badge is a square of indicatorSize on each side, shown at the right of the
        // user name.
        Drawable onlineIndicator = context.getResources().getDrawable(R.drawable.material_drawer_badge);
        onlineIndicator.setBounds(0, 0, indicatorSize, indicatorSize);
        // Date, location and post count each get a subtitle-sized, subtitle-coloured icon on the
        // left.
        itemBinding.dateText.setCompoundDrawables(createIcon(context, GoogleMaterial.Icon.gmd_event), null, null, null);
        itemBinding.locationText.setCompoundDrawables(createIcon(context, GoogleMaterial.Icon.gmd_place), null, null, null);
        itemBinding.postCountText.setCompoundDrawables(createIcon(context, GoogleMaterial.Icon.gmd_comment), null, null, null);
        itemBinding.usernameText.setCompoundDrawables(null, null, onlineIndicator, null);

        // The action buttons share quoteIconSize and the theme's icon colour.
        itemBinding.colorButton.setImageDrawable(Utils.createIcon(context, GoogleMaterial.Icon.gmd_color_lens, quoteIconSize, Theme.getIconColor()));
        itemBinding.bookmarkButton.setImageDrawable(Utils.createIcon(context, GoogleMaterial.Icon.gmd_bookmark, quoteIconSize, Theme.getIconColor()));
        itemBinding.linkButton.setImageDrawable(Utils.createIcon(context, GoogleMaterial.Icon.gmd_link, quoteIconSize, Theme.getIconColor()));
        itemBinding.replyButton.setImageDrawable(Utils.createIcon(context, GoogleMaterial.Icon.gmd_reply, quoteIconSize, Theme.getIconColor()));
        itemBinding.replyAllButton.setImageDrawable(Utils.createIcon(context, GoogleMaterial.Icon.gmd_reply_all, quoteIconSize, Theme.getIconColor()));
        itemBinding.menuButton.setImageDrawable(Utils.createIcon(context, GoogleMaterial.Icon.gmd_more_vert, quoteIconSize, Theme.getIconColor()));
        ViewGroup.LayoutParams layoutParams = itemBinding.avatarImage.getLayoutParams();
        // The compound assignment narrows back to int, e.g. 48 * 1.5 gives 72.
        layoutParams.height *= this.scale;
        layoutParams.width *= this.scale;

        // The user name and title stop at the same width computed above, leaving room for the
        // avatar.
        itemBinding.usernameText.setMaxWidth(itemLayout.maxWidth);
        itemBinding.userTitleText.setMaxWidth(itemLayout.maxWidth);
        // Location gets a third of the screen, e.g. 1080 * 4 / 12 = 360.
        itemBinding.locationText.setMaxWidth(screenWidth * 4 / 12);

        // The default colours from the layout stay unless the theme has custom colours.
        if (Theme.hasCustomColors()) {
            itemBinding.card.setCardBackgroundColor(Theme.getCardColor());
            itemBinding.header.setBackgroundColor(Theme.getHeaderColor());
            Utils.setTextColor(Theme.getHeaderColor(), itemBinding.headerTitleText, itemBinding.headerSubtitleText);
            Utils.setTextColor(Theme.getIconColor(), itemBinding.actionLabelText, itemBinding.actionText);
            Utils.setTextColor(Theme.getSubtitleColor(), itemBinding.usernameText, itemBinding.userTitleText,
                    itemBinding.dateText, itemBinding.locationText, itemBinding.postCountText);
            itemBinding.divider.setBackgroundColor(Theme.getDividerColor());
            itemBinding.footer.setBackgroundColor(Theme.getFooterColor());
        }

        // pressed color with its alpha replaced by a fixed one
        itemBinding.contentContainer.setForeground(Utils.createForeground(context, Theme.getPressedColor() & 0x00FFFFFF | 0x64000000, true));
        return new PostViewHolder(itemBinding);
    }

    /**
     * Returns an icon sized to subtitleSize and tinted with textColor, so it matches the text
     * beside it.
     */
    public final IconDrawable createIcon(Context context, IIcon icon) {
        IconDrawable drawable = new IconDrawable(context, icon);
        drawable.setSize(subtitleSize);
        drawable.setColor(textColor);
        return drawable;
    }

    /**
     * Holds one inflated post row and fills it each time the list binds an item to it.
     */
    public static class PostViewHolder extends BaseViewHolder {

        public PostViewHolder(PostItemBinding itemBinding) {
            super(itemBinding);
        }

        @Override
        public void bind(ItemModel item, List payloads) {
            PostItem model = (PostItem) item;
            ((PostItemBinding) binding).item = model;
            ItemState state = ((PostItemBinding) binding).postContent.state;
            if (state.active) {
                state.active = false;
                state.apply();
            }
            ((PostItemBinding) binding).postContent.renderer.render(model.data);
            ((PostItemBinding) binding).postContent.tags = model.tags;
            ((PostItemBinding) binding).executePendingBindings();
        }
    }


}
