package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ValueDescriber {
    public static Object describe(WrappedValue value) {
        return String.valueOf(value);
    }
}
