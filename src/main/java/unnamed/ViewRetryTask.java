/*
 * Runnable that makes one more retry through the presenter, so the retry can be posted and run
 * later.
 */
package unnamed;

import android.view.View;

public final class ViewRetryTask implements Runnable {

    public final ViewPresenter presenter;
    public final View view;
    public final RetryCallback callback;
    public final int attempts;

    public ViewRetryTask(ViewPresenter viewPresenter, View view, RetryCallback retryCallback, int attempts) {

        this.presenter = viewPresenter;
        this.view = view;
        this.callback = retryCallback;
        this.attempts = attempts;
    }

    @Override
    public final void run() {

        // Each run passes one fewer attempt. A task made with 3 passes 2.
        this.presenter.retry(this.view, this.callback, this.attempts - 1);
    }
}
