/*
 * Loads the url given at construction into webHolder's web view each time it runs, so the load can
 * be posted to run later.
 */
package unnamed;

public final class UrlLoader implements Runnable {
    public final WebHolder webHolder;
    public final String url;

    @Override
    public final void run() {
        webHolder.webView.loadUrl(url);
    }

    public UrlLoader(WebHolder webHolder, String url) {
        this.webHolder = webHolder;
        this.url = url;
    }
}
