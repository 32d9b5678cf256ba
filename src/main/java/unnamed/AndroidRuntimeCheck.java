/*
 * Decides once, at class load, whether code runs on a real Android runtime: a libcore memory class
 * must load and the Robolectric test framework must not be on the classpath.
 */
package unnamed;

public final class AndroidRuntimeCheck {
    public static final Class<?> memoryClass;
    public static final boolean robolectricPresent;

    static {
        Class<?> memClass = null;
        // Any Throwable, including linkage errors, is swallowed and leaves the class null.
        try {
            memClass = Class.forName("libcore.io.Memory");
        } catch (Throwable ignored) {
        }
        memoryClass = memClass;
        robolectricPresent = tryLoad("org.robolectric.Robolectric") != null;
    }

    private static Class<?> tryLoad(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static boolean isAndroidRuntime() {
        return memoryClass != null && !robolectricPresent;
    }
}
