package unnamed;

/**
 * Posted on the event bus to go to a page of the paged screen: page 0 asks for the page jump
 * dialog (the paging bar's button), any other page is the one to show.
 */
public class PageJumpEvent {
    /**
     * Page 0 is reserved for the dialog request; shown pages start at 1.
     */
    public final int page;

    public PageJumpEvent(int page) {
        this.page = page;
    }
}
