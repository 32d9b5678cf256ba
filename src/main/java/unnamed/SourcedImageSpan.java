package unnamed;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * An image in a post: the image span with its source, and the post's image list, so a tap on it
 * can open the gallery at that image.
 */
public class SourcedImageSpan extends PlaceholderSpan {
    public final List<String> sources;

    public SourcedImageSpan(Drawable drawable, String source, List<String> sources) {
        super(drawable, source);
        // Kept as passed, not copied, so later changes to that list show here.
        this.sources = sources;
        // The placeholder learns its span, to re-lay the text out when the image arrives.
        if (drawable instanceof ProxyDrawable) {
            ((ProxyDrawable) drawable).span = this;
        }
    }
}
