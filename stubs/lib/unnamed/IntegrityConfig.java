package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class IntegrityConfig extends LiteMessage {
    public static final IntegrityConfig DEFAULT_INSTANCE = new IntegrityConfig();
    public boolean enabled;

    public static class Builder extends LiteMessage.Builder {
        public void setEnabled(boolean enabled) { throw new UnsupportedOperationException(); }

        public void setValue(int value) { throw new UnsupportedOperationException(); }
    }
}
