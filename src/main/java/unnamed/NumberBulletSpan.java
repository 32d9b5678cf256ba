/*
 * A LeadingMarginSpan that reserves room for the number text plus a gap on every line of the item.
 * It paints the number into that room on the first line only.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

/** An ordered list item's number ("3.") drawn in the margin before it. */
public class NumberBulletSpan implements LeadingMarginSpan {
    public final String number;
    public final int gapWidth;
    public final int width;

    public NumberBulletSpan(TextPaint paint, int number, int gapWidth) {
        // The label is fixed at construction: 3 becomes "3.".
        this.number = number + ".";
        this.gapWidth = gapWidth;
        // Measured once with the paint passed in and rounded to the nearest pixel, so 14.6 px
        // becomes 15.
        this.width = (int) (paint.measureText(this.number) + 0.5f);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Wrapped lines get the same indent as the first line, so they stay aligned under it.
        return width + gapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        // Only the item's first line carries the number.
        if (((Spanned) text).getSpanStart(this) == start) {
            // The paint is shared with the text being drawn. Its style is saved and restored so
            // the forced fill does not carry over.
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            // The position is x shifted by the measured width in the paragraph's direction: with x
            // 0 and width 15, it is 15 for dir 1 and -15 for dir -1.
            canvas.drawText(number, x + dir * width, baseline, paint);
            paint.setStyle(style);
        }
    }
}
