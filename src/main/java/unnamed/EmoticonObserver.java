package unnamed;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/** Runs emoticon work off the main thread and then its follow-up on the main thread. */
public final class EmoticonObserver {
    private EmoticonObserver() {
    }

    public static Disposable observe(Action work, Action done) {
        // work runs on the io scheduler and done runs on the main thread. On failure the error is
        // logged and done is skipped. Disposing the result cancels both.
        return Completable.fromAction(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done, error -> Logger.error(error, "Failed to load emoticons"));
    }
}
