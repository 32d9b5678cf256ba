package unnamed;

import java.util.AbstractList;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class ImmutableListBase<E> extends AbstractList<E> {
}
