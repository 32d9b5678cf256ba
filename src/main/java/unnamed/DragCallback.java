/*
 * Lets an ItemTouchHelper move rows only vertically. Each step of a drag goes to the listener as
 * it happens, and once the row is released a single drop call reports the drag's first start
 * position and its last target.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows are dragged up and down only from their drag handle (the screen starts the drag); each
 * step and the drop go to the listener. No swiping.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    public final ItemMoveListener listener;
    private int dragFrom = -1;
    private int dragTo = -1;

    public DragCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Only the first move of a drag sets dragFrom, so a row dragged from 2 to 3 and then to 4
        // reports one drop of (2, 4).
        if (dragFrom < 0) {
            dragFrom = from;
        }
        dragTo = to;
        return listener.onItemMove(from, to);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragFrom >= 0) {
            listener.onItemDropped(dragFrom, dragTo);
        }
        // Resetting both to -1 readies the next drag. A row released without moving leaves
        // dragFrom at -1, so the drop call is skipped.
        dragFrom = dragTo = -1;
    }
}
