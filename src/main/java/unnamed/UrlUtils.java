package unnamed;

import java.net.URI;

/**
 * URL helpers.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The host of the URL, e.g. "127.0.0.1" for "http://127.0.0.1:8080/forum/". */
    public static String getDomain(String url) {
        // An invalid URL throws IllegalArgumentException; a URL without a host gives null.
        return URI.create(url).getHost();
    }
}
