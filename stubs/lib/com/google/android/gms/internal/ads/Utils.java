package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class Utils {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void logError(String message, Throwable error) {
    }

    public static void logInfo(String message) {
    }

    public static byte[] concat(byte[][] chunks) { throw new UnsupportedOperationException(); }

    public static int toInt(long value) {
        return (int) value;
    }
}
