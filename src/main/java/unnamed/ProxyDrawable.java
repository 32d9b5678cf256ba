package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * What a post's text shows for an image: first a placeholder, then the loaded image (drawable),
 * with a small badge over it (overlay: a GIF or YouTube sign) when there is one.
 */
public class ProxyDrawable extends Drawable implements Drawable.Callback {
    public final String url;
    /** Whether this stands for an image of the post (not an emoticon). */
    public final boolean image;
    public Drawable drawable;
    public Bitmap overlay;
    /** The span showing this, once the text has one. */
    public PlaceholderSpan span;

    public ProxyDrawable(String url, Drawable placeholder, boolean image) {
        this.url = url;
        this.image = image;
        this.drawable = placeholder;
        Rect bounds = placeholder.getBounds();
        // A placeholder without bounds gets its intrinsic size, so the span has a size to measure.
        if (bounds.isEmpty()) {
            bounds = new Rect(0, 0, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
        }
        // These bounds are also what getIntrinsicWidth and getIntrinsicHeight report.
        setBounds(bounds);
    }

    /** A video's thumbnail (YouTube), which gets the play badge. */
    public boolean isYoutubeLink() {
        // Recognised by the thumbnail path anywhere in the url; a null url never matches.
        return url != null && url.contains("youtube.com/vi/");
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            // The wrapped drawable draws within its own bounds, which are not copied from this one
            // here.
            drawable.draw(canvas);
        }
        if (overlay != null) {
            Rect bounds = getBounds();
            // The badge is centred on the bounds: a 48×48 badge over bounds 0,0,200,100 is drawn
            // at 76,26.
            canvas.drawBitmap(overlay, bounds.centerX() - overlay.getWidth() / 2f,
                    bounds.centerY() - overlay.getHeight() / 2f, null);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // The size follows the bounds, not the wrapped drawable; replacing drawable changes it
        // only if the bounds are set again.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Reported translucent whatever the wrapped drawable is.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // As the wrapped drawable's callback, this passes its redraws on, so whatever shows this
        // redraws too.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
