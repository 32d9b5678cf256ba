package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/** Work the settings screens run off the main thread. */
public final class AsyncUtils {
    private AsyncUtils() {
    }

    /** The result of a task run by subscribe, delivered on the main thread. */
    public interface Callback<T> {
        void onResult(T result);

        void onError(Throwable throwable);
    }

    public static void runInBackground(Runnable runnable) {
        // Fire and forget: nothing comes back, and a failure is only logged.
        Completable.fromRunnable(runnable)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, error -> Logger.error(error, "Background work failed"));
    }

    /** Runs task off the main thread; disposing of the result drops the callback. */
    public static <T> Disposable subscribe(Callable<T> task, Callback<T> callback) {
        // An exception from task, or a null result, goes to onError on the main thread.
        return Single.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, callback::onError);
    }
}
