package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * List that pulls from the source iterator only as far as needed and keeps what it read in the
 * cache.
 */
public class CachingList<E> extends AbstractList<E> {
    public static final DebugLog LOG = DebugLog.forClass(CachingList.class);
    public List<E> cache;
    public Iterator<E> source;

    public CachingList(List<E> cache, Iterator<E> source) {
        this.cache = cache;
        this.source = source;
    }

    @Override
    public E get(int index) {
        E element;
        if(this.cache.size() > index) {
            element = this.cache.get(index);
        } else {
            // An index past the source's end throws NoSuchElementException rather than
            // IndexOutOfBoundsException.
            while(this.cache.size() <= index) {
                if(!this.source.hasNext()) {
                    throw new NoSuchElementException();
                }

                this.cache.add(this.source.next());
            }
            // The loop has read up to the index, so the element is in the cache.
            element = this.cache.get(index);
        }

        return element;
    }

    // Drains the remaining source into the cache to learn the full size.
    @Override
    public int size() {
        LOG.log("potentially expensive size() call");
        LOG.log("blowup running");

        // After this, the source is empty and all later reads come from the cache.
        while(this.source.hasNext()) {
            this.cache.add(this.source.next());
        }

        return this.cache.size();
    }

    @Override
    public Iterator<E> iterator() {
        return new CachingListIterator(this);
    }
}
