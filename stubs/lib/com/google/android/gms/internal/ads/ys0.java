package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ys0 {
    public static void a(String message, Throwable error) {
    }
}
