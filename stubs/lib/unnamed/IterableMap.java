package unnamed;

import java.util.Iterator;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class IterableMap {
    public Cursor iteratorWithAdditions() { throw new UnsupportedOperationException(); }

    public abstract static class Cursor implements Iterator<Object> {
    }
}
