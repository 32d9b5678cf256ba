package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AdRequestInfo {
    public RequestContext requestContext;

    public static class RequestContext {
        public Targeting targeting;
    }

    public static class Targeting {
        public Object adRequest;
    }
}
