package unnamed;

import java.util.AbstractSet;

// Stand-in for a library internal: the smallest declaration the library copies (DrawerHolder, ItemAdapter, MiniDrawerItem) compile against.
public abstract class CompactSet<E> extends AbstractSet<E> {
    public int size;
}
