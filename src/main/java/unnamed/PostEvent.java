package unnamed;

/**
 * Posted on the EventBus after each forum page is read: the unread private-message count the
 * page shows.
 */
public class PostEvent {
    public final int privateMessageCount;

    public PostEvent(int privateMessageCount) {
        this.privateMessageCount = privateMessageCount;
    }
}
