package unnamed;

import android.widget.TextView;

/** How a post row is laid out: the widest the author's name and title may be, and its title view. */
public class ItemLayout {
    /**
     * Both fields start unset, as 0 and null, until the row fills them in.
     */
    public int maxWidth;
    public TextView titleView;
}
