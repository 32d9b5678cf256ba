/*
 * Declares a byte sink built on a SinkBuffer that is also a writable channel. Each write method
 * returns the sink so calls can be chained, and transferFrom pulls from a ByteSource and returns a
 * long.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface BufferSink extends ByteSink, WritableByteChannel {

    SinkBuffer buffer();

    BufferSink emitCompleteSegments(long value);

    @Override
    void flush();

    BufferSink emit();

    BufferSink write(byte[] source);

    BufferSink write(byte[] source, int offset, int byteCount);

    BufferSink writeByte(int value);

    BufferSink writeInt(int value);

    BufferSink writeShort(int value);

    BufferSink writeDecimalLong(long value);

    BufferSink writeUtf8(String text);

    BufferSink write(ByteSequence bytes);

    long transferFrom(ByteSource source);
}
