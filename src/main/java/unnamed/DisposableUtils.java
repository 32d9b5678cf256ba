package unnamed;

import io.reactivex.disposables.Disposable;

/** Ends an Rx subscription that may never have been made. */
public final class DisposableUtils {
    private DisposableUtils() {
    }

    public static void dispose(Disposable disposable) {
        // The null or never-used case is left to EventBus.unsubscribe.
        EventBus.unsubscribe(disposable);
    }
}
