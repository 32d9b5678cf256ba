/*
 * Forwards a future's outcome to a remote client callback. A success value is cast to
 * ParcelFileDescriptor and sent. A failure is sent as an iu0 built from its message and the
 * throwable passed through zzcid.a. A RemoteException from either call is logged and not rethrown.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzcid;

import com.google.android.gms.internal.ads.ys0;
import com.google.common.util.concurrent.FutureCallback;

public final class ClientCallbackForwarder implements FutureCallback {
    public final eo0 callback;

    public ClientCallbackForwarder(eo0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        try {
            // getMessage() may return null, and that null is passed on unchanged.
            this.callback.a(new iu0(throwable.getMessage(), zzcid.a(throwable)));
        } catch (RemoteException e) {
            ys0.a("Service can't call client", e);
        }
    }

    @Override
    public final void onSuccess(Object value) {
        try {
            // Any value that is not a ParcelFileDescriptor makes this cast throw
            // ClassCastException, which the catch below does not handle.
            this.callback.a((ParcelFileDescriptor) value);
        } catch (RemoteException e) {
            ys0.a("Service can't call client", e);
        }
    }
}
