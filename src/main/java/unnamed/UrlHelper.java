package unnamed;

import android.webkit.URLUtil;

/** Addresses of the forum's own images (smilies, buttons), which its pages give relative to it. */
public final class UrlHelper {
    private UrlHelper() {
    }

    /** What the image loader loads for an image address: the address made absolute on the forum. */
    public static Object toModel(String url) {
        if (URLUtil.isNetworkUrl(url)) {
            return url;
        }
        // E.g. "/images/a.gif" becomes baseUrl + "images/a.gif"; the leading slash is dropped, so
        // baseUrl must end in "/".
        return AccountManager.baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }
}
