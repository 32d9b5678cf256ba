package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class FieldTypes {
    public static final class Kind {
        public static final int[] VALUES = new int[7];
    }
}
