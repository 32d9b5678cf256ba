package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class KeyFactoryBase {
    public KeyFactoryBase(Class<?> keyClass) {
    }

    public abstract KeyMessage parseKeyFormat(ByteSequence serialized);

    public abstract Object createKey(KeyMessage message);

    public abstract void validateKey(KeyMessage message);
}
