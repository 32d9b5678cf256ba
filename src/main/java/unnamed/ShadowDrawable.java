package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The shadow along the edge of a screen being swiped away: the colour fading out across the
 * drawable's width, from its right edge (next to the screen) to its left.
 */
public class ShadowDrawable extends Drawable {
    public final int color;
    public final Paint paint = new Paint();

    public ShadowDrawable(int color) {
        this.color = color;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The gradient spans the bounds, so it is rebuilt whenever they change; draw only fills
        // the rect.
        super.onBoundsChange(bounds);
        // The same RGB at alpha 0, so the fade does not pass through a darker colour.
        int transparent = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        // Right to left: a third of the colour's alpha at the right edge (alpha 255 gives 85),
        // fading to nothing at the left.
        paint.setShader(new LinearGradient(bounds.right, 0, bounds.left, 0,
                Color.argb(Color.alpha(color) / 3, Color.red(color), Color.green(color), Color.blue(color)),
                transparent, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever the colour, since the gradient ends transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
