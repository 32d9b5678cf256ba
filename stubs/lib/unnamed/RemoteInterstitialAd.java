package unnamed;

import android.os.RemoteException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface RemoteInterstitialAd {
    boolean show(ObjectWrapper<?> context) throws RemoteException;
}
