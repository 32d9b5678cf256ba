package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * How a forum's thread list is sorted and filtered: the query parameters sent with the thread
 * list page (sort order, prefix).
 */
public class DisplayOptions extends ThreadFilter implements Parcelable {
    // The parameters live in ThreadFilter, which the thread list request reads.
    {
        // Runs before either constructor body, so the parcel constructor has a map to fill.
        params = new HashMap<>();
    }

    public DisplayOptions() {
    }

    protected DisplayOptions(Parcel in) {
        // Read in the order writeToParcel writes: the count, then each key followed by its value.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            params.put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first, so the reader knows how many pairs follow.
        dest.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors.
        return 0;
    }

    public static final Creator<DisplayOptions> CREATOR = new Creator<DisplayOptions>() {
        @Override
        public DisplayOptions createFromParcel(Parcel in) {
            return new DisplayOptions(in);
        }

        @Override
        public DisplayOptions[] newArray(int size) {
            return new DisplayOptions[size];
        }
    };
}
