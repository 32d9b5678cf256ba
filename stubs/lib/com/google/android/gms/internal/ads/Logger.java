package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class Logger {
    public static void warn(String message) {
    }

    public static void log(String message, Throwable error) {
    }
}
