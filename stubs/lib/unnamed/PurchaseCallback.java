// Stand-in for the billing library's purchase listener (Solovyev Checkout RequestListener<Purchase>,
// not served; billing is not rebuilt): how a purchase flow ended.
package unnamed;

public interface PurchaseCallback {
    /** The purchase went through; data is the Purchase. */
    void onPurchased(Object data);

    /** The purchase did not go through; code is one of the billing response codes (ErrorCodes). */
    void onPurchaseError(int code, Exception error);
}
