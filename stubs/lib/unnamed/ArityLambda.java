package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public abstract class ArityLambda {
    public final int arity;

    public ArityLambda(int arity) {
        this.arity = arity;
    }
}
