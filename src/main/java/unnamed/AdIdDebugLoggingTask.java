/*
 * Background task that asks the advertising ID client whether the ad ID is fake for debug logging,
 * stores that answer through AdDebugSettings and logs it. When the lookup throws any of the four
 * caught exceptions, the error is logged and false is stored.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import com.google.android.gms.internal.ads.Utils;

/**
 * A task that reads the AdId based debug logging flag and stores it.
 */
public final class AdIdDebugLoggingTask extends BackgroundTask {
  public Context context;

  public AdIdDebugLoggingTask(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    // Starts as false, so a failed lookup leaves debug logging disabled.
    boolean adIdFakeForDebugLogging = false;
    try {
      adIdFakeForDebugLogging = AdvertisingIdClient.getIsAdIdFakeForDebugLogging(context);
    } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException
        | GooglePlayServicesRepairableException e) {
      Utils.logError("Fail to get isAdIdFakeForDebugLogging", e);
    }

    // Store the result.
    AdDebugSettings.setDebugLoggingEnabled(adIdFakeForDebugLogging);
    Utils.logInfo("Update ad debug logging enablement as " + adIdFakeForDebugLogging);
  }
}
