package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Scales a gallery image down, keeping its proportions, when a side is longer than a view can
 * draw in one piece (the largest texture of the hardware renderer); smaller images stay as they
 * are.
 */
public class GalleryTransformation extends BitmapTransformation {
    /** The longest side drawn; 4096 px is the texture limit of most devices. */
    public static final int MAX_SIZE = 4096;
    private static final String ID = "unnamed.GalleryTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        if (width <= MAX_SIZE && height <= MAX_SIZE) {
            // The same bitmap comes back, so nothing new is allocated for an image within the
            // limit.
            return toTransform;
        }
        // The longer side lands on MAX_SIZE. Example: 8000 x 3000 gives a scale of 0.512, and so
        // 4096 x 1536.
        float scale = (float) MAX_SIZE / Math.max(width, height);
        return Bitmap.createScaledBitmap(toTransform, Math.round(width * scale), Math.round(height * scale), true);
    }

    @Override
    public boolean equals(Object o) {
        // The class has no state, so all instances are equal. equals, hashCode and the disk cache
        // key must agree for Glide's caches to match.
        return o instanceof GalleryTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
