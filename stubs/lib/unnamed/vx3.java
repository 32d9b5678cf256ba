package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class vx3 {
    public vx3(Object schema) {
    }

    public void a(Object message, long offset) { throw new UnsupportedOperationException(); }

    public <E> void a(Object message, Object other, long offset) { throw new UnsupportedOperationException(); }
}
