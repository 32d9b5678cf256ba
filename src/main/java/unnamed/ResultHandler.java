package unnamed;

import io.reactivex.ObservableEmitter;

/**
 * Results of the ApiService calls, under the app's names for an Rx emitter.
 */
public final class ResultHandler {
    private ResultHandler() {
    }

    /**
     * Extends ApiCallback, so the same object can be passed wherever an ApiCallback is taken.
     */
    public interface Listener<T> extends ApiCallback {
        void onResult(T result);

        void onDone();

        void onError(Throwable error);

        boolean isCancelled();
    }

    /** A listener reporting to the emitter: onResult is onNext, onDone onComplete, isCancelled isDisposed. */
    public static <T> Listener<T> of(ObservableEmitter<T> emitter) {
        // Each call passes straight to the emitter; isCancelled turns true once the subscriber
        // disposes, so a caller can poll it to stop early.
        return new Listener<T>() {
            @Override
            public void onResult(T result) {
                emitter.onNext(result);
            }

            @Override
            public void onDone() {
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public boolean isCancelled() {
                return emitter.isDisposed();
            }
        };
    }
}
