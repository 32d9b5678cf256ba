package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.Logger;

public final class RewardedAdFailureNotifier implements Runnable {

    public final RewardedAdListenerHolder adListener;

    public RewardedAdFailureNotifier(RewardedAdListenerHolder adListener) {
        this.adListener = adListener;
    }

    @Override
    public final void run() {
        // Read once so that the check and the call see the same listener.
        RewardedVideoAdListener listener = adListener.listener;
        if (listener != null) {
            try {
                listener.onRewardedVideoAdFailedToLoad(1);
            } catch (RemoteException e) {
                Logger.log("Could not notify onRewardedVideoAdFailedToLoad event.", e);
            }
        }
    }
}
