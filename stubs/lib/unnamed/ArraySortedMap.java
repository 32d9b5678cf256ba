package unnamed;

import java.util.List;
import java.util.Map;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ArraySortedMap {
    public List entries;
    public Map overflowEntries;

    public static void checkMutable(ArraySortedMap map) { throw new UnsupportedOperationException(); }

    public Object removeEntryAt(int index) { throw new UnsupportedOperationException(); }
}
