package unnamed;

import java.util.Iterator;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public abstract class ReadOnlyIterator<E> implements Iterator<E> {
}
