package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ValueFuture<T> {
    public T value;

    public boolean set(T value) {
        this.value = value;
        return true;
    }
}
