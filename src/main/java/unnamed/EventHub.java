package unnamed;

/**
 * Hands out the app's event bus to the screens that take it through the component
 * (AppComponent.eventHub()) or their pager (BaseViewPagerFragment.eventHub).
 */
public final class EventHub {
    private final EventBus bus;

    public EventHub(EventBus bus) {
        this.bus = bus;
    }

    /**
     * Every caller gets the same bus that was passed in at construction.
     */
    public EventBus bus() {
        return bus;
    }
}
