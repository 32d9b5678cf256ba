package unnamed;

import android.view.View;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface ViewPresenter {
    void retry(View view, RetryCallback callback, int attempts);
}
