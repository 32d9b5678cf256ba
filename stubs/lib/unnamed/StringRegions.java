package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class StringRegions {
    public static boolean regionMatches(String self, int thisOffset, String other, int otherOffset, int length,
            boolean ignoreCase) {
        return self.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
