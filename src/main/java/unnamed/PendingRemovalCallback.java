/*
 * Drops its request from the shared pending-request collection when the request completes, whether
 * it succeeded or failed; the result and error themselves are not used.
 */
package unnamed;

public final class PendingRemovalCallback implements ResultListener {
    public final PendingRequest request;

    public PendingRemovalCallback(PendingRequest request) {
        this.request = request;
    }

    @Override
    public final void onSuccess(Object result) {
        RequestRegistry.pendingRequests.remove(this.request);
    }

    @Override
    public final void onFailure(Throwable error) {
        RequestRegistry.pendingRequests.remove(this.request);
    }
}
