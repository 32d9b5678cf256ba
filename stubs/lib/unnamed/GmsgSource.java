package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class GmsgSource {
    public Handler handler;

    public static class Handler {
        public AdWebView webView;
    }
}
