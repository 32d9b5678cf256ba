package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class Settings {
    public Config config;

    public static class Config {
        public Source source;
    }

    public static class Source {
        public Object value;
    }
}
