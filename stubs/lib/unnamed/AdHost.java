package unnamed;

import android.os.RemoteException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface AdHost {
    void applyAdapterData(Object adapterData) throws RemoteException;

    void requestAd(Object bidResponse, String serverParameters, Object adRequest, ObjectWrapper<?> context,
            AdapterCallback callback, AdapterListener listener) throws RemoteException;
}
