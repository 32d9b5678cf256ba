package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class CodeTable {
    public static final CodeTable lookup = new CodeTable();

    public Object forNumber(int number) { throw new UnsupportedOperationException(); }
}
