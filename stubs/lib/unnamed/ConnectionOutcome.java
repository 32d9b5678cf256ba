package unnamed;

import android.os.Parcelable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ConnectionOutcome {
    public static final Parcelable.Creator<ConnectionOutcome> CREATOR = null;
}
