// Stand-in for the billing library's PurchaseVerifier (Solovyev Checkout, not served): checks the
// store's signature of purchases. Billing is not rebuilt, so no purchase passes: every purchase
// ends unpaid.
package unnamed;

import java.util.Collections;
import java.util.List;

public class PurchaseClient {
    public void verify(List<Purchase> purchases, PurchaseFlow.PurchaseFlowListener listener) {
        listener.onSuccess(Collections.<Purchase>emptyList());
    }
}
