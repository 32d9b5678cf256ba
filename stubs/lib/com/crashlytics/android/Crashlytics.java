// Stand-in for Crashlytics (a crash-reporting service, not served and not rebuilt): keys and
// reported exceptions are kept in memory and written to the Android log.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static final Map<String, String> keys = new ConcurrentHashMap<>();
    public static final List<Throwable> exceptions = new ArrayList<>();

    public static void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
        Log.w("Crashlytics", throwable);
    }
}
