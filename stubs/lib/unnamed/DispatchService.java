package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class DispatchService {
    public Handler handler;

    public interface Handler {
        void ensureReady();

        void dispatchWithoutValue(DispatchRequest request, com.google.android.gms.internal.ads.RequestListener listener);

        void dispatchWithValue(DispatchRequest request, com.google.android.gms.internal.ads.RequestListener listener);
    }
}
