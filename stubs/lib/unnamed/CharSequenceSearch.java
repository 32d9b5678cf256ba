package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class CharSequenceSearch {
    public static int indexOf(CharSequence text, String other, int startIndex, int endIndex, boolean ignoreCase,
            boolean last) { throw new UnsupportedOperationException(); }

    public static boolean regionMatches(CharSequence self, int thisOffset, CharSequence other, int otherOffset,
            int length, boolean ignoreCase) { throw new UnsupportedOperationException(); }
}
