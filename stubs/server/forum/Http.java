// Part of the forum stand-in (a test replacement for the forum site and the other hosts the app
// talks to): the small HTTP/1.1 plumbing it needs, i.e. request parsing, form and multipart
// decoding, cookies and responses. Plain JDK so the stand-in needs no libraries.
package forum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    private Http() {
    }

    /** Decoded name/value pairs in arrival order; the same name may occur several times. */
    static final class Form {
        final List<String[]> pairs = new ArrayList<>();

        static Form parse(String encoded) {
            Form form = new Form();
            if (encoded == null || encoded.isEmpty()) return form;
            for (String part : encoded.split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                // Keys arrive URL-encoded too (forumchoice%5B%5D, pm%5B55%5D), so both sides are decoded.
                String name = decode(eq < 0 ? part : part.substring(0, eq));
                String value = eq < 0 ? "" : decode(part.substring(eq + 1));
                form.pairs.add(new String[] {name, value});
            }
            return form;
        }

        /** The last non-empty value, because forms may carry a hidden empty field plus an explicit one. */
        String get(String name) {
            String result = "";
            for (String[] p : pairs) {
                if (p[0].equals(name) && (!p[1].isEmpty() || result.isEmpty())) result = p[1];
            }
            return result;
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        boolean flag(String name) {
            String v = get(name).trim().toLowerCase();
            return v.equals("1") || v.equals("true") || v.equals("yes") || v.equals("on");
        }

        boolean has(String name) {
            return pairs.stream().anyMatch(p -> p[0].equals(name));
        }

        List<String> all(String name) {
            List<String> values = new ArrayList<>();
            for (String[] p : pairs) if (p[0].equals(name)) values.add(p[1]);
            return values;
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name = "", filename, contentType = "";
        byte[] data = new byte[0];
    }

    static final class Request {
        /**
         * host is without port: the CONNECT host inside a tunnel, the absolute-URI host, or the
         * Host header; path has no leading slash, e.g. "showthread.php" or "a/O4nv2".
         */
        String method = "GET", target = "/", host = "", path = "", query = "";
        boolean proxied, secure;
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
        private Form params;
        private Form form;
        private List<Part> parts;

        String header(String name) {
            return headers.getOrDefault(name.toLowerCase(), "");
        }

        Form params() {
            if (params == null) params = Form.parse(query);
            return params;
        }

        /** The url-encoded body, or the text parts of a multipart body. */
        Form form() {
            if (form == null) {
                if (header("content-type").toLowerCase().startsWith("multipart/")) {
                    form = new Form();
                    for (Part p : parts()) {
                        if (p.filename == null) form.pairs.add(new String[] {p.name, new String(p.data, StandardCharsets.UTF_8)});
                    }
                } else {
                    form = Form.parse(new String(body, StandardCharsets.UTF_8));
                }
            }
            return form;
        }

        List<Part> parts() {
            if (parts == null) parts = parseMultipart(header("content-type"), body);
            return parts;
        }

        Map<String, String> cookies() {
            Map<String, String> cookies = new LinkedHashMap<>();
            for (String c : header("cookie").split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
            return cookies;
        }
    }

    static final class Response {
        int status = 200;
        String contentType = "text/html; charset=UTF-8";
        byte[] body = new byte[0];
        final List<String[]> headers = new ArrayList<>();

        static Response html(String html) {
            Response r = new Response();
            r.body = html.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Response text(int status, String type, String text) {
            Response r = bytes(type, text.getBytes(StandardCharsets.UTF_8));
            r.status = status;
            return r;
        }

        static Response bytes(String type, byte[] data) {
            Response r = new Response();
            r.contentType = type;
            r.body = data;
            return r;
        }

        /** A real 302: the app recognises successful form posts only by a followed redirect. */
        static Response redirect(String location) {
            Response r = text(302, "text/html; charset=UTF-8", "");
            r.header("Location", location);
            return r;
        }

        static Response notFound() {
            return text(404, "text/plain; charset=UTF-8", "Not Found");
        }

        Response header(String name, String value) {
            headers.add(new String[] {name, value});
            return this;
        }

        void write(OutputStream out, boolean head) throws IOException {
            StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            sb.append("Content-Type: ").append(contentType).append("\r\n");
            sb.append("Content-Length: ").append(body.length).append("\r\n");
            // One request per connection keeps the server simple; clients just open a new one.
            sb.append("Connection: close\r\n");
            for (String[] h : headers) sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
            sb.append("\r\n");
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            if (!head) out.write(body);
            out.flush();
        }
    }

    static String reason(int status) {
        // Only these five codes get their standard reason phrase; any other code gets "Status", so
        // a 400 response goes out as "400 Status" rather than "400 Bad Request".
        return status == 200 ? "OK" : status == 302 ? "Found" : status == 403 ? "Forbidden" : status == 404 ? "Not Found" : status == 502 ? "Bad Gateway" : "Status";
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * Reads one request. The head is read byte by byte on purpose: after a CONNECT the TLS
     * handshake bytes must stay in the socket for the SSL layer, so nothing may be buffered ahead.
     */
    static Request read(InputStream in, OutputStream out) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        String[] first = line.split(" ");
        if (first.length < 2) return null;
        Request r = new Request();
        r.method = first[0].toUpperCase();
        r.target = first[1];
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            // A header sent more than once keeps only its last value here, whereas HTTP allows
            // repeated fields to be combined into one.
            if (colon > 0) r.headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
        }
        String target = r.target;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            // Absolute URI: a forward-proxy request such as GET http://links.example/x HTTP/1.1.
            r.proxied = true;
            int hostStart = target.indexOf("//") + 2;
            int slash = target.indexOf('/', hostStart);
            r.host = target.substring(hostStart, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        } else if (!r.method.equals("CONNECT")) {
            r.host = r.header("host");
        } else {
            r.host = target;
        }
        r.host = stripPort(r.host);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        r.query = q < 0 ? "" : target.substring(q + 1);
        int hash = r.query.indexOf('#');
        if (hash >= 0) r.query = r.query.substring(0, hash);
        r.path = decode(path.startsWith("/") ? path.substring(1) : path);
        // Bodies come with Content-Length (form and multipart bodies of known size); chunked bodies are not supported.
        if (r.header("expect").equalsIgnoreCase("100-continue")) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        if (!r.header("content-length").isEmpty()) r.body = in.readNBytes(Integer.parseInt(r.header("content-length")));
        return r;
    }

    static String stripPort(String host) {
        if (host.startsWith("[")) return host.substring(0, host.indexOf(']') + 1);
        int colon = host.lastIndexOf(':');
        return (colon < 0 ? host : host.substring(0, colon)).toLowerCase();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') break;
            if (b != '\r') buf.write(b);
            if (buf.size() > 65536) throw new IOException("header line too long");
        }
        if (b == -1 && buf.size() == 0) return null;
        return buf.toString(StandardCharsets.ISO_8859_1);
    }

    static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            Part part = new Part();
            for (String h : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(h, "name");
                    part.filename = attribute(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = h.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        // Only quoted attribute values match, so an unquoted name=foo gives null here.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
