package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ParcelReader {
    public static <T> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
