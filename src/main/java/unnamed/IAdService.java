/*
 * Binder interface for ad requests: by name, synchronously returning a response, asynchronously
 * through a callback, and as plain, cached or prefetch request params.
 */
package unnamed;

import android.os.IInterface;

public interface IAdService extends IInterface {
    void requestByName(String name, RequestCallback callback);

    AdResponse requestAd(AdRequest request);

    void sendRequest(RequestParams params, RequestCallback callback);

    void requestAdAsync(AdRequest request, AdCallback callback);

    void sendCachedRequest(RequestParams params, RequestCallback callback);

    void sendPrefetchRequest(RequestParams params, RequestCallback callback);
}
