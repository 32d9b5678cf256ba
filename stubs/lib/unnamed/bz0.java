package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class bz0 extends yb3 {
    public bz0(wb3 prefix, int length, yb3 stream) {
    }
}
