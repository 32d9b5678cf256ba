package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class MetricMessage {
    public Builder createBuilder() { throw new UnsupportedOperationException(); }

    public static class Builder {
        public boolean built;
        public Object instance;

        public void copyOnWrite() { throw new UnsupportedOperationException(); }

        public Object build() { throw new UnsupportedOperationException(); }
    }
}
