/*
 * SSLSocketFactory that lets the platform's default HTTPS socket factory create every socket and
 * wraps each result in SslSocketWrapper, so every creation path goes through the wrapper.
 * Cipher-suite queries pass straight to the default factory.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class Tls12SocketFactory extends SSLSocketFactory {
    /**
     * Captured once, when the instance is constructed; a later change to the default factory does
     * not affect existing instances.
     */
    public final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose makes closing the TLS socket also
        // close the one underneath.
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(socket, host, port, autoClose));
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
    public final Socket createSocket(String host, int port) throws IOException {
        // Each overload casts the delegate's socket to SSLSocket before wrapping, so a delegate
        // returning any other socket type fails with ClassCastException.
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port) throws IOException {
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(address, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket that the caller must connect.
        return new SslSocketWrapper((SSLSocket) this.delegate.createSocket());
    }
}
