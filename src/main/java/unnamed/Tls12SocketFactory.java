package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Every socket from the platform default factory is wrapped in SslSocketWrapper. Cipher suite
 * queries pass straight through.
 */
public final class Tls12SocketFactory extends SSLSocketFactory {
    /**
     * The default factory is captured when this object is constructed.
     */
    public final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Override
    public final Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(socket, str, i, z));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(String str, int i) throws IOException {
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(str, i));
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(inetAddress, i));
    }

    @Override
    public final Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(str, i, inetAddress, i2));
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(inetAddress, i, inetAddress2, i2));
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Unconnected sockets are wrapped as well, so every createSocket overload returns the
        // wrapper.
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket());
    }
}
