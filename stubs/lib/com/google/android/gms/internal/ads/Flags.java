package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class Flags {
    public static final unnamed.FlagValues.Flag<Long> sessionTimeout = new unnamed.FlagValues.Flag<>();
}
