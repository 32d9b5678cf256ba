package unnamed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.beltevel.view.activity.BrowserActivity;
import com.beltevel.view.activity.GalleryActivity;
import com.beltevel.view.activity.YouTubeActivity;

import java.util.ArrayList;

/**
 * What a tap in a post's text opens: a YouTube link (also its thumbnail) plays the video, any
 * other link opens in the in-app browser (or outside, as its settings say), and one of the page's
 * images opens the gallery of the page's images at it.
 */
public final class PostLinks {
    private PostLinks() {
    }

    /** The post's text with its links and the page's images made to open as above. */
    public static Spannable apply(Spanned html) {
        final SpannableStringBuilder text = new SpannableStringBuilder(html);
        // Each URLSpan is swapped for a LinkSpan with the same range and flags, so taps go through
        // openLink.
        for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            replace(text, link, new LinkSpan(link.getURL()));
        }
        // LinkSpan is a URLSpan, so after the swap the inside-a-link test below still sees the
        // links.
        for (SourcedImageSpan image : text.getSpans(0, text.length(), SourcedImageSpan.class)) {
            final int start = text.getSpanStart(image);
            final int end = text.getSpanEnd(image);
            // An image inside a link opens the link; an emoticon is not one of the page's images.
            if (text.getSpans(start, end, URLSpan.class).length == 0 && image.sources.contains(image.getSource())) {
                // Exclusive flags keep the click range from growing with text added at its edges.
                text.setSpan(new ImageSpanClick(image), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    private static void replace(Spannable text, Object old, Object span) {
        // Range and flags are read before removeSpan, which drops them.
        final int start = text.getSpanStart(old);
        final int end = text.getSpanEnd(old);
        final int flags = text.getSpanFlags(old);
        text.removeSpan(old);
        text.setSpan(span, start, end, flags);
    }

    /** Plays a YouTube link, opens any other (relative ones against the forum's address). */
    public static void openLink(Context context, String url) {
        final String videoId = MediaUtils.extractYoutubeId(url);
        // A null or empty id means not a YouTube link.
        if (!TextUtils.isEmpty(videoId)) {
            YouTubeActivity.launch(context, videoId);
        } else {
            BrowserActivity.open(context, MediaUtils.normalizeUrl(url), true, true);
        }
    }

    /** A link in a post. */
    public static class LinkSpan extends URLSpan {
        public LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            openLink(widget.getContext(), getURL());
        }
    }

    /** One of the page's images in a post: the gallery of the page's images opens at it. */
    public static class ImageSpanClick extends ClickableSpan {
        public final SourcedImageSpan image;

        public ImageSpanClick(SourcedImageSpan image) {
            this.image = image;
        }

        @Override
        public void onClick(View widget) {
            final ArrayList<String> urls = new ArrayList<>(image.sources);
            // apply only sets this span when sources holds the source, so the index is found; with
            // duplicates the first wins.
            GalleryActivity.open(widget.getContext(), urls, urls.indexOf(image.getSource()));
        }
    }
}
