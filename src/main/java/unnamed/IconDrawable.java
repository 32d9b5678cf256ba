package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

/**
 * An icon-font drawable (Iconics) with the setters the app's screens use: icon, colour (one
 * colour, or a colour list set in colors and applied with applyColors) and size.
 */
public class IconDrawable extends IconicsDrawable {
    /** The colours per state, applied by applyColors. */
    public ColorStateList colors;
    /** The width in pixels last set (setSize, setSizePx), 0 before. */
    public int width;

    public IconDrawable(Context context) {
        super(context);
    }

    public IconDrawable(Context context, IIcon icon) {
        super(context, icon);
    }

    public void setIcon(IIcon icon) {
        icon(icon);
    }

    public void setColor(int color) {
        // A later call replaces an earlier colour, which preparePrimaryToolbarIcon relies on.
        color(color);
    }

    public void applyColors() {
        // This applies whatever colors holds at call time, so set colors first.
        color(colors);
    }

    public void setSizePx(int size) {
        sizePx(size);
        // Only the pixel setters update width; setSizeRes leaves it as it was.
        width = size;
    }

    /** The same as setSizePx. */
    public void setSize(int size) {
        setSizePx(size);
    }

    public void setSizeRes(int sizeRes) {
        sizeRes(sizeRes);
    }
}
