// Part of the forum stand-in: the entry point and socket server. It stands in for the forum site
// (served directly at http://127.0.0.1:PORT/) and, acting as an HTTP forward proxy on the same
// port, for the other hosts the app names (imgur.com, i.imgur.com, img.youtube.com,
// links.example). Plain http requests arrive with an absolute URI; https arrives as CONNECT
// host:443, after which the stand-in terminates TLS itself with the certificate in standin.p12.
//
// standin.p12 (PKCS12, alias "standin", password "standin") was made once with:
//   keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 \
//     -dname "CN=imgur.com, O=Forum stand-in" -ext SAN=dns:imgur.com,dns:i.imgur.com,dns:img.youtube.com \
//     -storetype PKCS12 -keystore standin.p12 -storepass standin
// It is both the server's key and the clients' trust store.
package forum;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import forum.Http.Request;
import forum.Http.Response;

public final class ForumServer {
    public static final String KEYSTORE_PASSWORD = "standin";

    /** The live state; tests may read and change it (see Board). */
    public final Board board = new Board();
    private final ForumSite site = new ForumSite(board);
    private final OtherHosts others = new OtherHosts(board);
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "forum-stand-in");
        t.setDaemon(true);
        return t;
    });
    private SSLContext tls;

    private ForumServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "forum-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on a free port. */
    public static ForumServer start() throws IOException {
        return start(0);
    }

    public static ForumServer start(int port) throws IOException {
        return new ForumServer(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The forum's base URL, ending with '/'. 127.0.0.1 rather than localhost, for the cookies' sake. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /**
     * Points this JVM's HTTP clients at the stand-in for the other hosts: proxy properties for
     * http and https (127.* stays direct through nonProxyHosts, so the forum is reached as is),
     * the trust store properties for standin.p12, and a default SSLContext trusting it for
     * clients that are already set up. Call it before the app's HTTP client is built.
     */
    public void installAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        Path keystore = keystore();
        System.setProperty("javax.net.ssl.trustStore", keystore.toAbsolutePath().toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
        SSLContext trusting = trustingContext();
        SSLContext.setDefault(trusting);
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting.getSocketFactory());
    }

    /**
     * standin.p12: the system property forum.keystore, else stubs/server/standin.p12 under the
     * working directory (the repository root), else a copy of the class-path resource /standin.p12.
     */
    public static Path keystore() {
        Path path = Paths.get(System.getProperty("forum.keystore", "stubs/server/standin.p12"));
        if (Files.isRegularFile(path)) return path;
        try (InputStream in = ForumServer.class.getResourceAsStream("/standin.p12")) {
            if (in == null) throw new IllegalStateException(path.toAbsolutePath() + " not found; set -Dforum.keystore=PATH");
            Path copy = Files.createTempFile("standin", ".p12");
            Files.copy(in, copy, StandardCopyOption.REPLACE_EXISTING);
            copy.toFile().deleteOnExit();
            return copy;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static KeyStore loadKeystore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore())) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        return ks;
    }

    /** An SSLContext for clients that trusts the stand-in's certificate (and nothing else). */
    public static SSLContext trustingContext() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(loadKeystore());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tmf.getTrustManagers(), null);
            return ctx;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized SSLContext serverContext() throws Exception {
        if (tls == null) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(loadKeystore(), KEYSTORE_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        }
        return tls;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    /** One request per connection; a CONNECT tunnel carries one TLS-wrapped request. */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(60_000);
            OutputStream out = s.getOutputStream();
            Request r = Http.read(s.getInputStream(), out);
            if (r == null) return;
            if (!r.method.equals("CONNECT")) {
                dispatch(r).write(out, r.method.equals("HEAD"));
                return;
            }
            String host = r.host;
            if (!OtherHosts.TLS_HOSTS.contains(host)) {
                Response.text(502, "text/plain; charset=UTF-8", "The stand-in does not serve " + host).write(out, false);
                return;
            }
            SSLContext context;
            try {
                context = serverContext();
            } catch (Exception e) {
                Response.text(502, "text/plain; charset=UTF-8", "No TLS key: " + e.getMessage()).write(out, false);
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            try (SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(s, host, s.getPort(), false)) {
                ssl.setUseClientMode(false);
                Request inner = Http.read(ssl.getInputStream(), ssl.getOutputStream());
                if (inner == null) return;
                inner.host = host;
                inner.secure = true;
                dispatch(inner).write(ssl.getOutputStream(), inner.method.equals("HEAD"));
            }
        } catch (IOException e) {
            // The client went away or spoke something else; nothing to answer.
        }
    }

    private Response dispatch(Request r) {
        try {
            if (OtherHosts.handles(r.host)) return others.handle(r);
            boolean local = r.host.isEmpty() || r.host.equals("127.0.0.1") || r.host.equals("localhost") || r.host.equals("[::1]");
            if (r.proxied && !local) return Response.text(502, "text/plain; charset=UTF-8", "The stand-in does not serve " + r.host);
            return site.handle(r);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Response.text(500, "text/plain; charset=UTF-8", "Stand-in error: " + e);
        }
    }

    /** Starts the stand-in (optional port argument), prints the base URL and runs until killed. */
    public static void main(String[] args) throws Exception {
        ForumServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
