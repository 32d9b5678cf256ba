package unnamed;

import android.os.Parcelable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class BaseSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
