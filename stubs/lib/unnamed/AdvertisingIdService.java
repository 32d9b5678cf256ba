package unnamed;

import android.os.IInterface;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface AdvertisingIdService extends IInterface {
}
