package unnamed;

/** Bitmap scaling for the image transformations. */
public final class UiUtils {
    private UiUtils() {
    }

    /**
     * The bitmap scaled by the factor (a bitmap from the pool when it has one of that size), or
     * the bitmap itself when the factor is 1.
     */
    public static android.graphics.Bitmap scaleBitmap(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                                                      android.graphics.Bitmap bitmap, float scale) {
        // Rounded, and at least 1 pixel: e.g. 100×3 at 0.25 gives 25×1, never a zero-size bitmap.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        // When the size stays the same (e.g. factor 1) the same bitmap comes back, not a copy.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        // getConfig can return null; the pool is then asked for ARGB_8888.
        android.graphics.Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : android.graphics.Bitmap.Config.ARGB_8888;
        android.graphics.Bitmap result = pool.get(width, height, config);
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        canvas.drawBitmap(bitmap, null, new android.graphics.Rect(0, 0, width, height),
                new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
