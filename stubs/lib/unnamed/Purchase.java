// Stand-in for the billing library's Purchase (Solovyev Checkout, not served): a purchase as the
// store reports it, its JSON data and signature.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final String sku;
    public final String data;
    public final String signature;

    public Purchase(String data, String signature) throws JSONException {
        this.sku = new JSONObject(data).getString("productId");
        this.data = data;
        this.signature = signature;
    }
}
