package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * A post image as the forum serves it: kept at its own size (the text view scales its bounds),
 * never cropped or stretched by the loader.
 */
public class ImageTransform extends BitmapTransformation {
    private static final byte[] ID = "unnamed.ImageTransform".getBytes();

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The input comes back untouched, and no new bitmap is made.
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is a constant, so all instances share one cache entry per image, in line with
        // equals and hashCode.
        messageDigest.update(ID);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform;
    }

    @Override
    public int hashCode() {
        return ImageTransform.class.hashCode();
    }
}
