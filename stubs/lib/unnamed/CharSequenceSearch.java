package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class CharSequenceSearch {
    public static int indexOf(CharSequence text, String other, int startIndex, int endIndex, boolean ignoreCase,
            boolean last) { throw new UnsupportedOperationException(); }
}
