package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class WrappedObject<T> implements ObjectReference {
    public final T object;

    public WrappedObject(T object) {
        this.object = object;
    }
}
