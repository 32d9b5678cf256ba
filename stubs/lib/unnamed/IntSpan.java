package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class IntSpan extends IntStepProgression {
    public IntSpan(int first, int last) {
        super(first, last, 1);
    }
}
