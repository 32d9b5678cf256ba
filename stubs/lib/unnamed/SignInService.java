package unnamed;

import android.os.RemoteException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface SignInService {
    void signIn(SignInRequest request, SignInCallbacks callbacks) throws RemoteException;
}
