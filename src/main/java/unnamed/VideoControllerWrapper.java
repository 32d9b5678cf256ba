/*
 * Fetches the video controller from the holder's current source on every call; any throwable,
 * checked or not, is wrapped in zzdfa and thrown without being declared.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdfa;

public final class VideoControllerWrapper implements VideoControllerSource {
    public final VideoControllerSourceHolder delegate;

    public VideoControllerWrapper(VideoControllerSourceHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final VideoControllerHandle getVideoController() {
        try {
            return this.delegate.source.getVideoController();
        } catch (Throwable e) {
            throw rethrow(new zzdfa(e));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so this compiles without a throws clause; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
