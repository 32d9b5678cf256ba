package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class zzcid {
    public static int a(Throwable error) {
        return 0;
    }
}
