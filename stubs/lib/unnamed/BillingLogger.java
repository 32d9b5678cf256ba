// Stand-in for the billing library's Billing/logger (Solovyev Checkout, not served): billing
// messages go to the log.
package unnamed;

import android.util.Log;

public class BillingLogger {
    public static final String TAG = "Billing";

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public void log(String message) {
        Log.d(TAG, message);
    }
}
