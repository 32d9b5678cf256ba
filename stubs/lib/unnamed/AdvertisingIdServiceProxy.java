package unnamed;

import android.os.IBinder;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class AdvertisingIdServiceProxy implements AdvertisingIdService {
    public final IBinder remote;

    public AdvertisingIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
