package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The body of a post row: holds the post's text view, whether its text is selectable (state), the
 * renderer that fills the row from a post, and the post's image addresses (tags).
 */
public class PostContentView extends FrameLayout {
    /**
     * Set by PostItemBinding when the row view is built; null until then.
     */
    public ItemState state;
    public PostRenderer renderer;
    public List<String> tags;

    public PostContentView(Context context) {
        super(context);
    }

    public PostContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
