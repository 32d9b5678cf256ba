package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a list screen is loading: its data (a full load or refresh) or a page before or after the
 * ones shown. A failed load keeps its state, so a retry repeats the same kind of load; it is
 * kept across a state save.
 */
public class LoadingViewModel implements Parcelable {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    /** A page before or after the ones shown (BaseLoadMoreRecyclerViewFragment.loadAdjacentPage). */
    public static final int STATE_LOADING_MORE = 3;

    /**
     * One of the STATE_ constants; a new model starts at 0, idle.
     */
    public int state;

    public LoadingViewModel() {
    }

    public static final Creator<LoadingViewModel> CREATOR = new Creator<LoadingViewModel>() {
        @Override
        public LoadingViewModel createFromParcel(Parcel source) {
            LoadingViewModel model = new LoadingViewModel();
            // Read back as writeToParcel wrote it; state is the only field.
            model.state = source.readInt();
            return model;
        }

        @Override
        public LoadingViewModel[] newArray(int size) {
            return new LoadingViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
    }
}
