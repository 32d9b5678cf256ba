package unnamed;

import org.xbill.DNS.Options;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class DebugOptions {
    public static boolean isEnabled(String option) {
        return Options.check(option);
    }
}
