package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class Config {
    public static final class Flags {
        public static final Flags INSTANCE = new Flags();

        public <T> T getValue(unnamed.FeatureFlag<T> flag) { throw new UnsupportedOperationException(); }
    }
}
