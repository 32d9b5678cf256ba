package unnamed;

import com.google.common.collect.UnmodifiableIterator;

import java.util.AbstractSet;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class FrozenSet<E> extends AbstractSet<E> {
    public abstract int copyInto(Object[] array, int offset);

    public abstract FrozenList<E> listView();

    public abstract UnmodifiableIterator<E> readOnlyIterator();

    public abstract int copyIntoArray(Object[] array, int offset);

    public abstract FrozenList<E> asList();

    public abstract boolean isView();
}
