package unnamed;

import android.graphics.Bitmap;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class BitmapUtil {
    public static int getByteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
