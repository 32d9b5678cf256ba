package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class NativeAdImage extends AdImage {
    public NativeAdImage(Drawable drawable, Uri uri, double scale, int width, int height) {
    }
}
