package com.google.android.gms.internal.ads;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class Preconditions {
    public static void warn(String message) {
    }

    public static void warnWithCause(String message, Throwable cause) {
    }

    public static void info(String message) {
    }

    public static void error(String message, Throwable error) {
    }

    public static void logWarning(String message) {
    }

    public static void logError(String message, Throwable error) {
    }
}
