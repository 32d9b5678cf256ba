/*
 * Paints the span's text in one colour and, for each line the span covers, fills a rectangle
 * behind that line in another colour, spanning from left to right and from top to bottom of the
 * line.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.LineBackgroundSpan;

/**
 * A quote or code block: its text in one colour on a full-width background of another.
 */
public class ColorBlockSpan extends CharacterStyle implements LineBackgroundSpan {
    public final int textColor;
    public final int backgroundColor;

    public ColorBlockSpan(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(textColor);
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int start, int end, int lineNumber) {
        // Saves the paint's colour and restores it after the rectangle, so whatever draws next
        // with this same paint keeps its own colour instead of the background one.
        int color = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setColor(color);
    }
}
