package unnamed;

import android.os.Parcelable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class SignInResponse {
    public static final Parcelable.Creator<SignInResponse> CREATOR = null;
}
