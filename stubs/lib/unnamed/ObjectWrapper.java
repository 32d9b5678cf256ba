package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ObjectWrapper<T> implements IObjectWrapper {
    public final T object;

    public ObjectWrapper(T object) {
        this.object = object;
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper == null ? null : ((ObjectWrapper<?>) wrapper).object;
    }
}
