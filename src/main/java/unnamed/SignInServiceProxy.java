/*
 * Binder client proxy for the sign-in service. signIn marshals the descriptor token, the request
 * and the callbacks binder into a parcel, then sends it to the remote object as one blocking
 * transaction.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy implements SignInService, IInterface {
  public final String descriptor;
  public final IBinder remote;

  public SignInServiceProxy(IBinder binder) {
    this.remote = binder;
    this.descriptor = "com.google.android.gms.signin.internal.ISignInService";
  }

  @Override
  public IBinder asBinder() {
    return this.remote;
  }

  @Override
  public final void signIn(SignInRequest request, SignInCallbacks callbacks) throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(this.descriptor);
    ParcelHelper.writeParcelable(data, request);
    data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
    Parcel reply = Parcel.obtain();
    try {
      // Transaction code 12 with flags 0 waits for the reply, and readException rethrows any
      // exception the remote side wrote. Both parcels are recycled even on failure.
      this.remote.transact(12, data, reply, 0);
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }
}
