package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public interface TwoArgFunction<P1, P2, R> {
    Object invoke(Object first, Object second);
}
