// Stand-in for the billing library's UiCheckout implementation (Solovyev Checkout, not served).
// Billing is not rebuilt: there is no store to buy from, so a purchase flow ends at once, unpaid
// (BILLING_UNAVAILABLE), and no purchase screen is started.
package unnamed;

public class BillingPresenterImpl extends BillingPresenter {
    /** The request code of the one purchase flow a screen runs. */
    public static final int DEFAULT_REQUEST_CODE = 0xCAFE;

    public final IntentSenderLauncher launcher;
    public final Object owner;
    public final BillingLogger logger;
    public boolean started;

    public BillingPresenterImpl(IntentSenderLauncher launcher, Object owner, BillingLogger logger) {
        this.launcher = launcher;
        this.owner = owner;
        this.logger = logger;
    }

    @Override
    public void start(Object listener) {
        started = true;
    }

    @Override
    public void stop() {
        started = false;
        flows.clear();
    }

    @Override
    public void startPurchaseFlow(String product, String sku, String payload, PurchaseCallback callback) {
        if (flows.get(DEFAULT_REQUEST_CODE) != null) {
            throw new IllegalArgumentException("Purchase flow associated with requestCode="
                    + DEFAULT_REQUEST_CODE + " already exists");
        }
        PurchaseFlow flow = new PurchaseFlow(DEFAULT_REQUEST_CODE, new PurchaseClient(), callback);
        flows.put(DEFAULT_REQUEST_CODE, flow);
        logger.log("No billing service: the purchase ends unpaid");
        flow.onResponseError(ErrorCodes.BILLING_UNAVAILABLE);
        flows.remove(DEFAULT_REQUEST_CODE);
    }
}
