package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class bx implements cx.Block {
    public bx(cx uploader, nv transportContext, int attemptNumber) {
    }

    @Override
    public Object a() { throw new UnsupportedOperationException(); }
}
