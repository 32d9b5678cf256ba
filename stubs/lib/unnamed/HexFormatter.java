package unnamed;

import org.xbill.DNS.utils.hexdump;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class HexFormatter {
    public static String format(String prefix, byte[] data) {
        return hexdump.dump(prefix, data);
    }
}
