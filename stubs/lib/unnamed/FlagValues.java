package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class FlagValues {
    public <T> T get(Flag<T> flag) { throw new UnsupportedOperationException(); }

    public static class Flag<T> {
    }
}
