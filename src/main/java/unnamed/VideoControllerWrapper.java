package unnamed;

import com.google.android.gms.internal.ads.zzdfa;

public final class VideoControllerWrapper implements h91 {
    public final ug2 delegate;

    public VideoControllerWrapper(ug2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final zj3 getVideoController() {
        try {
            return this.delegate.a.getVideoController();
        } catch (Throwable e) {
            // The failure is wrapped in zzdfa and thrown unchecked; the return statement is never
            // reached.
            throw rethrow(new zzdfa(e));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
