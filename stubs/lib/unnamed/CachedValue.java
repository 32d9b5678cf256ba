package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class CachedValue<T> {
    public final T value;

    public CachedValue(T value) {
        this.value = value;
    }

    public static <T> CachedValue<T> of(T value) {
        return new CachedValue<>(value);
    }

    public boolean isSet() {
        return true;
    }

    public T get() {
        return value;
    }
}
