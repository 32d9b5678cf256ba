package unnamed;

import org.xbill.DNS.utils.base64;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class Base64Format {
    public static String encode(byte[] data) {
        return base64.toString(data);
    }

    public static String formatLines(byte[] data, int lineLength, String prefix, boolean addClose) {
        return base64.formatString(data, lineLength, prefix, addClose);
    }
}
