package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class Checks {
    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static Object checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
