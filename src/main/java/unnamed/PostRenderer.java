package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Collections;

/**
 * Fills a post row from its post: the number and title, the author's block (avatar, name, title,
 * join date, location, posts), the edit note, and the message, drawn from its HTML with the
 * app's image loader (images, emoticons) and tag handler (quotes, code, lists).
 */
public class PostRenderer {
    public final PostItemBinding binding;

    public PostRenderer(PostItemBinding binding) {
        this.binding = binding;
        // The post text follows the text size setting like the row's other texts (PostItem scales
        // those); once per row view, as the renderer is made with it.
        Utils.scaleTextSize(Density.getTextScale(), binding.postBody);
    }

    public void render(Object data) {
        // data must be a Post, or the cast throws.
        Post post = (Post) data;
        PostItem item = binding.item;
        // A number of 0 or less leaves the header number blank.
        binding.headerTitleText.setText(post.number > 0 ? "#" + post.number : null);
        binding.headerSubtitleText.setText(post.title);
        PostAuthor author = post.author;
        binding.usernameText.setText(author != null ? author.name : null);
        binding.userTitleText.setText(author != null ? author.userTitle : null);
        binding.dateText.setText(post.date);
        binding.locationText.setText(author != null ? author.location : null);
        binding.locationText.setVisibility(author != null && !TextUtils.isEmpty(author.location) ? View.VISIBLE : View.GONE);
        // 0 posts shows as blank, not "0".
        binding.postCountText.setText(author != null && author.postCount > 0 ? String.valueOf(author.postCount) : null);
        binding.actionText.setText(post.editNote);
        binding.actionLabelText.setVisibility(TextUtils.isEmpty(post.editNote) ? View.GONE : View.VISIBLE);
        binding.actionText.setVisibility(TextUtils.isEmpty(post.editNote) ? View.GONE : View.VISIBLE);
        // The online dot beside the name shows only while the author is online.
        binding.usernameText.getCompoundDrawables()[2].setAlpha(author != null && author.online ? 255 : 0);

        // The row's request manager when set, else one tied to the avatar view.
        RequestManager requests = binding.listener != null ? binding.listener : Glide.with(binding.avatarImage);
        if (author != null && !TextUtils.isEmpty(author.avatarUrl)) {
            requests.load(UrlHelper.toModel(author.avatarUrl)).into(binding.avatarImage);
        } else {
            // clear cancels a load still pending for a reused row, so an older avatar cannot land
            // after the image is emptied.
            requests.clear(binding.avatarImage);
            binding.avatarImage.setImageDrawable(null);
        }

        // A selected post (multi-quote) is shown in the highlight colour.
        ThemeManager theme = ThemeManager.getInstance();
        binding.card.setCardBackgroundColor(item != null && item.selected
                ? theme.getHighlightedBackgroundColor() : theme.getNormalBackgroundColor());

        // A null message renders as empty text.
        String message = post.message == null ? "" : post.message;
        binding.postBody.setTextColor(theme.getNormalTextColor());
        // Html.fromHtml builds the spans, then PostLinks makes links and the page's images
        // tappable.
        binding.postBody.setText(PostLinks.apply(Html.fromHtml(message, new HtmlImageLoader(binding.postBody, requests),
                new HtmlTagHandler(binding.postBody.getPaint(), item != null && item.tags != null ? item.tags
                        : Collections.<String>emptyList()))));
        // Without this movement method the clickable spans ignore taps.
        binding.postBody.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
