package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class SparseValue implements Cloneable {
    @Override
    public SparseValue clone() { throw new UnsupportedOperationException(); }
}
