package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ParcelHelper {
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
