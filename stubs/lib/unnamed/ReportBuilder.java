package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ReportBuilder {
    public Request request;

    public ReportBuilder(Object impressions, Object interstitialAd, Object configs, Object updates, Object appState,
            Object events, Object appEvents, Object playbacks) {
    }

    public static class Request {
        public Value context;
    }

    public static class Value {
        public Object value;
    }
}
