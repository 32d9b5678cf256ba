package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class LiteMessage {
    public Builder createBuilder() { throw new UnsupportedOperationException(); }

    public static Object parseFrom(Object defaultInstance, ByteSequence bytes, ExtensionRegistry registry) { throw new UnsupportedOperationException(); }

    public static class Builder {
        public boolean isBuilt;
        public Object instance;

        public void copyOnWrite() { throw new UnsupportedOperationException(); }

        public void copyInstance() { throw new UnsupportedOperationException(); }

        public Object build() { throw new UnsupportedOperationException(); }
    }
}
