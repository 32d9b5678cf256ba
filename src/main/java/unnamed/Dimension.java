package unnamed;

import android.content.Context;

/** A dimension resource, read in pixels for a context. */
public final class Dimension {
    public final int dimenRes;

    private Dimension(int dimenRes) {
        this.dimenRes = dimenRes;
    }

    public static Dimension of(int dimenRes) {
        return new Dimension(dimenRes);
    }

    public int toPx(Context context) {
        // Rounded to whole pixels, and at least 1 pixel for any size that is not zero.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
