package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class AbsentValue extends CachedValue<Object> {
    public static final AbsentValue INSTANCE = new AbsentValue();

    public AbsentValue() {
        super(null);
    }

    @Override
    public boolean isSet() {
        return false;
    }

    @Override
    public Object get() {
        throw new IllegalStateException();
    }
}
