/*
 * Hashing and equality helpers for arrays that treat a null array as empty and skip null elements,
 * plus a helper that copies a message's extension. Hashing and equality skip nulls the same way,
 * so {x, null} and {x} are equal and hash alike. The static block looks up two charsets and
 * creates a shared lock object.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class ArrayUtils {
    public static final Object lock;

    static {
        Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        lock = new Object();
    }

    /**
     * Null elements are skipped rather than counted, so a null or all-null array gives 0. For
     * {"a"}: 31 * 0 + 97 = 97.
     */
    public static int hashObjects(Object[] objs) {
        int hashCode = 0;
        final int length = objs == null ? 0 : objs.length;
        for (int i = 0; i < length; i++) {
            if (objs[i] != null) {
                hashCode = 31 * hashCode + objs[i].hashCode();
            }
        }
        return hashCode;
    }

    /**
     * Same scheme as hashObjects, but each inner array is hashed by content with Arrays.hashCode.
     */
    public static int hashByteArrays(byte[][] byteArrays) {
        int hashCode = 0;
        final int length = byteArrays == null ? 0 : byteArrays.length;
        for (int i = 0; i < length; i++) {
            if (byteArrays[i] != null) {
                hashCode = 31 * hashCode + Arrays.hashCode(byteArrays[i]);
            }
        }
        return hashCode;
    }

    /**
     * Only a present source extension is deep-copied with clone; if from has none, to keeps
     * whatever extension it already had.
     */
    public static void cloneExtension(final ExtendableMessage from, final ExtendableMessage to) {
        final Extension extension = from.extension;
        if (extension != null) to.extension = (Extension) extension.clone();
    }

    /**
     * Null and empty count as equal, so null against new int[0] is true; once a is non-empty,
     * Arrays.equals returns false for a null b.
     */
    public static boolean equalIntArrays(final int[] a, final int[] b) {
        if (a == null || a.length == 0) {
            return b == null || b.length == 0;
        } else {
            return Arrays.equals(a, b);
        }
    }

    /**
     * Same null-equals-empty rule as equalIntArrays, for long arrays.
     */
    public static boolean equalLongArrays(final long[] a, final long[] b) {
        if (a == null || a.length == 0) {
            return b == null || b.length == 0;
        } else {
            return Arrays.equals(a, b);
        }
    }

    /**
     * Two cursors skip nulls in each array on their own, so only the non-null elements are
     * compared, in order: {null, x} equals {x, null}.
     */
    public static boolean equalObjectArrays(final Object[] a, final Object[] b) {
        final int aLength = a == null ? 0 : a.length;
        final int bLength = b == null ? 0 : b.length;
        int i = 0, j = 0;
        while (true) {
            while (i < aLength && a[i] == null) {
                i++;
            }
            while (j < bLength && b[j] == null) {
                j++;
            }
            // If one side runs out of non-null elements while the other still has one left, the
            // arrays differ.
            final boolean aFinished = i >= aLength;
            final boolean bFinished = j >= bLength;
            if (aFinished && bFinished) {
                return true;
            }
            if (aFinished != bFinished) {
                return false;
            }
            // a[i] cannot be null here because the skip loop stopped on it, so equals is never
            // called on null.
            if (!a[i].equals(b[j])) {
                return false;
            }
            i++;
            j++;
        }
    }

    /**
     * Same null-skipping walk as equalObjectArrays, but each pair of inner arrays is compared by
     * content with Arrays.equals.
     */
    public static boolean equalByteArrays(final byte[][] a, final byte[][] b) {
        final int aLength = a == null ? 0 : a.length;
        final int bLength = b == null ? 0 : b.length;
        int i = 0, j = 0;
        while (true) {
            while (i < aLength && a[i] == null) {
                i++;
            }
            while (j < bLength && b[j] == null) {
                j++;
            }
            final boolean aFinished = i >= aLength;
            final boolean bFinished = j >= bLength;
            if (aFinished && bFinished) {
                return true;
            }
            if (aFinished != bFinished) {
                return false;
            }
            if (!Arrays.equals(a[i], b[j])) {
                return false;
            }
            i++;
            j++;
        }
    }
}
