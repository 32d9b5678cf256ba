// Stand-in for the billing library's PurchaseFlow (Solovyev Checkout, not served): one purchase in
// progress, keyed by its request code, ending with the callback.
package unnamed;

import java.util.List;

public class PurchaseFlow {
    public final int requestCode;
    public final PurchaseClient verifier;
    public final PurchaseCallback callback;
    /** Set when the flow ended; the presenter then drops it. */
    public boolean finished;

    public PurchaseFlow(int requestCode, PurchaseClient verifier, PurchaseCallback callback) {
        this.requestCode = requestCode;
        this.verifier = verifier;
        this.callback = callback;
    }

    public void onResponseError(int code) {
        finished = true;
        callback.onPurchaseError(code, new Exception("Billing response " + ErrorCodes.describe(code)));
    }

    public void onException(Exception e) {
        finished = true;
        callback.onPurchaseError(ErrorCodes.EXCEPTION, e);
    }

    /** Told which purchases passed verification: none means the purchase did not go through. */
    public class PurchaseFlowListener {
        public PurchaseFlowListener(Object unused) {
        }

        public void onSuccess(List<Purchase> verified) {
            if (verified.isEmpty()) {
                onResponseError(ErrorCodes.WRONG_SIGNATURE);
            } else {
                finished = true;
                callback.onPurchased(verified.get(0));
            }
        }

        public void onError(int code, Exception e) {
            finished = true;
            callback.onPurchaseError(code, e);
        }
    }
}
