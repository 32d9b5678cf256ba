package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class Guards {
    public static Object requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
