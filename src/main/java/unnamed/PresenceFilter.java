package unnamed;

/**
 * Reports an id as present when ContentRegistry can find it.
 */
public final class PresenceFilter implements Filter {
    public static final Filter FILTER_INSTANCE = new PresenceFilter();

    @Override
    public final boolean hasEntry(int id) {
        return ContentRegistry.lookup.findById(id) != null;
    }
}
