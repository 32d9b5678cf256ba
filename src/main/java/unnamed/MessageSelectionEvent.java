package unnamed;

/** A private message row was selected or deselected (PrivateMessageItem to the pager). */
public class MessageSelectionEvent {
    /**
     * The message whose selection changed; the new selected state is not carried.
     */
    public final ForumPost message;

    public MessageSelectionEvent(ForumPost message) {
        this.message = message;
    }
}
