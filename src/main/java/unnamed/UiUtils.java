package unnamed;

import android.content.res.Resources;

/** Screen measures. */
public final class UiUtils {
    private UiUtils() {
    }

    /** Density-independent pixels in pixels of this screen. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
