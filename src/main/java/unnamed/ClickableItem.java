package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.items.AbstractItem;

/**
 * A list row over a model object whose buttons post a ViewClickEvent (the model and the view's
 * id) on the app's event bus; the screen showing the list handles them there.
 */
public abstract class ClickableItem<Item extends ClickableItem<Item, VH>, VH extends RecyclerView.ViewHolder>
        extends AbstractItem<Item, VH> {
    public final Object model;

    public ClickableItem(Object model) {
        this.model = model;
    }

    /** A click on one of a row's views. */
    public static class ViewClickEvent {
        public final Object item;
        public final int viewId;

        public ViewClickEvent(Object item, int viewId) {
            this.item = item;
            this.viewId = viewId;
        }
    }

    /** Clicks on the view post its event. */
    public void postClicks(View view) {
        // The view's id tells the handler which button was clicked; a view without an id sends
        // View.NO_ID.
        view.setOnClickListener(v -> EventBus.getInstance().post(new ViewClickEvent(model, v.getId())));
    }

    /** A press on the view (e.g. a drag handle) posts its event at once. */
    public void postPresses(View view) {
        view.setOnTouchListener((v, event) -> {
            // Only the first touch of a press posts, so each press sends one event, before any
            // drag begins.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                EventBus.getInstance().post(new ViewClickEvent(model, v.getId()));
            }
            // Returning false lets the view still handle the touch as usual.
            return false;
        });
    }
}
