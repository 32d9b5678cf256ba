package unnamed;

import android.widget.TextView;

/**
 * A post's own action chosen (its menu, its buttons, a double tap), posted on the app's bus for
 * the screen showing it (a thread, a private message) to carry out: which action, on which post
 * (its row, and the post itself), and the post's text view where the action needs it.
 */
public class PostActionEvent {
    public final int actionId;
    /** The post's row, when the action came from one. */
    public final PostItem item;
    public final Post post;
    public final TextView textView;

    public PostActionEvent(int actionId, PostItem item, TextView textView) {
        this.actionId = actionId;
        this.item = item;
        // No row gives no post; the row's data is cast, so it must hold a Post.
        this.post = item == null ? null : (Post) item.data;
        this.textView = textView;
    }

    /**
     * For an action on a post without a row: no row and no text view.
     */
    public PostActionEvent(Post post, int actionId) {
        this.actionId = actionId;
        this.item = null;
        this.post = post;
        this.textView = null;
    }
}
