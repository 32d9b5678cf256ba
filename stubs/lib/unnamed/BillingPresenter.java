// Stand-in for the billing library's UiCheckout (Solovyev Checkout, not served): the purchase flows
// of one screen, by request code.
package unnamed;

import android.util.SparseArray;

public abstract class BillingPresenter {
    public final SparseArray<PurchaseFlow> flows = new SparseArray<>();

    public abstract void start(Object listener);

    public abstract void stop();

    public abstract void startPurchaseFlow(String product, String sku, String payload, PurchaseCallback callback);

    /** Drops the flow of this request code, e.g. one left from an earlier attempt. */
    public void resetFlow(int requestCode) {
        flows.remove(requestCode);
    }
}
