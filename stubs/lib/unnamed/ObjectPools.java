package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class ObjectPools {
    public interface Factory<T> {
        T create();
    }
}
