package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class SearchOptionsCreator implements Parcelable.Creator<SearchOptions> {
    @Override
    public SearchOptions createFromParcel(Parcel parcel) { throw new UnsupportedOperationException(); }

    @Override
    public SearchOptions[] newArray(int size) {
        return new SearchOptions[size];
    }
}
