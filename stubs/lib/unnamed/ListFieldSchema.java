package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ListFieldSchema {
    public ListFieldSchema(Object schema) {
    }

    public void makeImmutableListAt(Object message, long offset) { throw new UnsupportedOperationException(); }

    public <E> void mergeListsAt(Object message, Object other, long offset) { throw new UnsupportedOperationException(); }
}
