package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class AdsRuntime {
    public static RuntimeCore instance;
    public static Reporter errorReporter;

    public interface Reporter {
        void report(int code, long value, Throwable error);
    }
}
