/*
 * A Glide transformation whose only parameter is the width limit. That limit decides whether to
 * scale, and it is also what identifies the transformation to Glide's caches.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Scales an image wider than the post's text down to that width, keeping its proportions. */
public class MaxWidthTransform extends BitmapTransformation {
    public final int maxWidth;

    public MaxWidthTransform(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A limit of zero or less turns scaling off, and images no wider than the limit pass
        // through untouched. The requested outWidth and outHeight are not used.
        if (maxWidth <= 0 || toTransform.getWidth() <= maxWidth) {
            return toTransform;
        }
        // The factor is limit over width: a 1200 px wide image with a 600 px limit gives 0.5,
        // which is handed to scaleBitmap.
        return UiUtils.scaleBitmap(pool, toTransform, maxWidth / (float) toTransform.getWidth());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key contains the limit, so an image cached for one width is not reused for
        // another.
        messageDigest.update(("unnamed.MaxWidthTransform" + maxWidth).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode go by the limit alone, in step with the cache key.
        return o instanceof MaxWidthTransform && ((MaxWidthTransform) o).maxWidth == maxWidth;
    }

    @Override
    public int hashCode() {
        return 31 * MaxWidthTransform.class.hashCode() + maxWidth;
    }
}
