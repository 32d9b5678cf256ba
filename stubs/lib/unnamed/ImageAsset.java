package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ImageAsset implements NativeAdAssets.ImageContent {
    public Drawable drawable;
    public Uri uri;
    public double scale;
    public int width;
    public int height;
}
