package unnamed;

/** Told of the moves of a list row being dragged, and where it was dropped. */
public interface ItemMoveListener {
    /** The row moved one place; true when the move is taken. */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when the dragged row is let go; toPosition is where it lands.
     */
    void onItemDropped(int fromPosition, int toPosition);
}
