// Stand-in for the purchases the billing library reports (Solovyev Checkout inventory, not
// served): billing is not rebuilt, so the store starts with none and the user is not premium.
// Only a test's own call (purchasesBySku.put) records one.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PurchaseStore {
    private static final PurchaseStore instance = new PurchaseStore();

    public final Map<String, Purchase> purchasesBySku = new HashMap<>();

    public static PurchaseStore getInstance() {
        return instance;
    }

    public Purchase getPurchase(String sku) {
        return purchasesBySku.get(sku);
    }

    /** Any donation made removes the ads. */
    public boolean isPremium() {
        return !purchasesBySku.isEmpty();
    }
}
