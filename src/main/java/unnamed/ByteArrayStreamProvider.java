/*
 * Wraps another provider: each call to a() asks that provider for a fresh stream, then passes it
 * into a new bz0 together with the held byte array wrapped in wb3 and the array's length.
 */
package unnamed;

public final class ByteArrayStreamProvider implements xb3 {
    public final byte[] bytes;
    public final xb3 provider;

    public ByteArrayStreamProvider(xb3 provider, byte[] bytes) {
        this.provider = provider;
        this.bytes = bytes;
    }

    @Override
    public final yb3 a() {
        yb3 stream = this.provider.a();
        return new bz0(new wb3(this.bytes), this.bytes.length, stream);
    }
}
