package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

/** Starts an intent sender for a result from the activity of an ActivityHolder (ActivityCompat). */
public final class IntentSenderHelper {
    private IntentSenderHelper() {
    }

    public static void startIntentSenderForResult(ActivityHolder holder, IntentSender intent, int requestCode,
            Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options)
            throws IntentSender.SendIntentException {
        // holder.activity must be set when this is called. That activity gets the result in
        // onActivityResult under requestCode.
        ActivityCompat.startIntentSenderForResult(holder.activity, intent, requestCode, fillInIntent,
                flagsMask, flagsValues, extraFlags, options);
    }
}
