package unnamed;

import android.widget.TextView;

/**
 * Whether a post row's text is in its active state (made selectable by a double tap); apply()
 * sets the text view to match.
 */
public class ItemState {
    public final TextView textView;
    /**
     * False until set; a change shows only after apply() runs.
     */
    public boolean active;

    public ItemState(TextView textView) {
        this.textView = textView;
    }

    public void apply() {
        Utils.setTextSelectable(textView, active);
    }
}
