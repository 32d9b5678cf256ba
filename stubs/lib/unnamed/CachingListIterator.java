package unnamed;

import java.util.Iterator;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class CachingListIterator<E> implements Iterator<E> {
    public CachingListIterator(CachingList<E> list) {
    }

    @Override
    public boolean hasNext() { throw new UnsupportedOperationException(); }

    @Override
    public E next() { throw new UnsupportedOperationException(); }
}
