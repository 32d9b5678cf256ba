/*
 * Shows an interstitial ad through a remote ad object, passing the Context wrapped in
 * ObjectWrapper. On success it notifies the listener only when the config format is 2. A refused
 * show is logged as a warning and a RemoteException as an error.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.Preconditions;

public final class InterstitialPresenter implements InterstitialShowListener {
    public final AdHolder adHolder;
    public final AdState adState;

    public InterstitialPresenter(AdHolder adHolder, AdState adState) {
        this.adHolder = adHolder;
        this.adState = adState;
    }

    @Override
    public final void showInterstitial(boolean flag, Context context) {
        try {
            // The cast requires adHolder.remote to be a RemoteInterstitialAd; any other type
            // throws ClassCastException.
            if (((RemoteInterstitialAd) adHolder.remote).show(new ObjectWrapper<>(context))) {
                if (adState.listener != null) {
                    if (adState.config.format == 2) {
                        adState.listener.onAdShown();
                    }
                }
                return;
            }
            Preconditions.logWarning("Cannot show interstitial.");
        } catch (RemoteException e) {
            Preconditions.logError("Cannot show interstitial.", e);
        }
    }
}
