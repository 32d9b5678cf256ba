/*
 * Readies the owner's handler and then dispatches the request through one of two handler methods,
 * chosen by whether the request's source currently holds a value.
 */
package unnamed;

import com.google.android.gms.internal.ads.RequestListener;

public final class ConditionalDispatchTask implements Runnable {
    public final DispatchService owner;
    public final DispatchRequest request;
    public final RequestListener listener;

    public ConditionalDispatchTask(
        DispatchService owner, DispatchRequest request, RequestListener listener) {
        this.owner = owner;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Called first so both dispatch paths work on a prepared handler.
        owner.handler.ensureReady();
        if (request.source.getValue() == null) {
            owner.handler.dispatchWithoutValue(request, listener);
        } else {
            owner.handler.dispatchWithValue(request, listener);
        }
    }
}
