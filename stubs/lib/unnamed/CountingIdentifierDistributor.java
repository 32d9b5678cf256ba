package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.lib.ListItem;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public class CountingIdentifierDistributor<Item> implements IdentifierDistributor<Item> {
    // Starts below -1, the mark of an item without an identifier, so a given identifier never equals it.
    public final AtomicLong counter = new AtomicLong(-2L);

    public void assignIdentifiers(List<? extends ListItem> items) {
        for (ListItem item : items) {
            if (item.getIdentifier() == -1L) {
                item.setIdentifier(counter.decrementAndGet());
            }
        }
    }
}
