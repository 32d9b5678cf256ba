package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class EmptyIterator implements Iterator<Object> {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
