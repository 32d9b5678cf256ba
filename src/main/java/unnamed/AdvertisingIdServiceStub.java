/*
 * Turns an IBinder into an AdvertisingIdService, reusing a same-process implementation registered
 * under the descriptor and otherwise wrapping the binder in a proxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends Binder implements AdvertisingIdService, IInterface {
    public static AdvertisingIdService asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        }

        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if(iinterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) iinterface;
        }

        // Remote binders, and local ones registered under another descriptor, end up here.
        return new AdvertisingIdServiceProxy(binder);
    }
}
