package unnamed;

import android.os.RemoteException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface RewardedVideoAdListener {
    void onRewardedVideoAdFailedToLoad(int errorCode) throws RemoteException;
}
