package unnamed;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The span of an image whose drawable (a ProxyDrawable) is a placeholder until the image is
 * loaded; the loader sets it again then, so the text is laid out for the image's size.
 */
public class PlaceholderSpan extends ImageSpan {
    /**
     * source stays readable as the span's source, matching the image by its address.
     */
    public PlaceholderSpan(Drawable drawable, String source) {
        super(drawable, source);
    }
}
