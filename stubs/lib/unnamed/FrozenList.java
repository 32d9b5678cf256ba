package unnamed;

import java.util.AbstractList;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class FrozenList<E> extends AbstractList<E> {
    public abstract int copyElementsInto(Object[] array, int offset);

    public abstract int copyIntoArray(Object[] array, int offset);
}
