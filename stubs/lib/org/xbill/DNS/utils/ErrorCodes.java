package org.xbill.DNS.utils;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public final class ErrorCodes {
    public static String toHex(byte[] data) {
        return base16.toString(data);
    }

    public static String toBase64(byte[] data) {
        return base64.toString(data);
    }

    public static String toBase64Lines(byte[] data, int lineLength, String prefix, boolean addClose) {
        return base64.formatString(data, lineLength, prefix, addClose);
    }
}
