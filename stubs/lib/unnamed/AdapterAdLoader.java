package unnamed;

import com.google.android.gms.internal.ads.zzdfa;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface AdapterAdLoader {
    void loadAd(AdRequestInfo adRequestInfo, AdResponse adResponse, AdapterHolder state) throws zzdfa;

    Object createAd(AdRequestInfo adRequestInfo, AdResponse adResponse, AdapterHolder state);
}
