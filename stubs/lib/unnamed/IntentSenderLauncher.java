// Stand-in for the billing library's IntentStarter (Solovyev Checkout, not served): starts the
// store's purchase screen for a result.
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

public interface IntentSenderLauncher {
    void startIntentSender(IntentSender intentSender, int requestCode, Intent fillInIntent)
            throws IntentSender.SendIntentException;
}
