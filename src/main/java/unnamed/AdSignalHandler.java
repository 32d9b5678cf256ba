/*
 * Ad loader that drives an adapter in two steps: loadAd hands the response's adapter data and bid
 * to the adapter in the AdapterHolder, and createAd builds the ad component and wires its
 * listeners back into that holder. The context and component factory given at construction serve
 * both steps.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzdfa;

public final class AdSignalHandler implements AdapterAdLoader {
    public final Context context;
    public final AdComponentFactory signalProvider;

    public AdSignalHandler(Context context, AdComponentFactory signalProvider) {
        this.context = context;
        this.signalProvider = signalProvider;
    }

    @Override // unnamed.AdapterAdLoader
    public final void loadAd(AdRequestInfo adRequestInfo, AdResponse adResponse, AdapterHolder state) throws zzdfa {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            ((AdHost) state.adapter).applyAdapterData(adResponse.adapterData);
            ((AdHost) state.adapter).requestAd(adResponse.bidResponse, adResponse.serverParameters.toString(), adRequestInfo.requestContext.targeting.adRequest, new ObjectWrapper(context), new AdapterCallback(this, state), (AdapterListener) state.listener);
        } catch (RemoteException e) {
            // A RemoteException from either adapter call is rethrown wrapped in zzdfa, the one
            // checked exception loadAd declares.
            throw new zzdfa(e);
        }
    }

    @Override // unnamed.AdapterAdLoader
    public final Object createAd(AdRequestInfo adRequestInfo, AdResponse adResponse, AdapterHolder state) {
        AdState adState = new AdState(adResponse);
        // adState exists before the component so the presenter can hold it; its eventListener is
        // filled from the finished component on the next line.
        AdComponent result = this.signalProvider.create(new AdRequestModule(adRequestInfo, adResponse, state.adapterKey), new PresenterModule(new InterstitialPresenter(state, adState)));
        adState.eventListener = result.getEventListener();
        ((ListenerRelay) state.listener).setDelegate((AdapterListener) result.getAdapterListener());
        return result.getAd();
    }
}
