package unnamed;

import java.nio.ByteBuffer;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class Utf8Codec {
    public abstract int partialIsValidUtf8(int state, byte[] bytes, int index, int limit);

    public abstract int encodeUtf8(CharSequence text, byte[] bytes, int offset, int length);

    public abstract void encodeUtf8Buffer(CharSequence text, ByteBuffer buffer);

    public static void encodeDefault(CharSequence text, ByteBuffer buffer) { throw new UnsupportedOperationException(); }
}
