package unnamed;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface eo0 {
    void a(iu0 error) throws RemoteException;

    void a(ParcelFileDescriptor result) throws RemoteException;
}
