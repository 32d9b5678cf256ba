package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A forum user as the per-user actions know them (ignore, find their posts...): id and name. It
 * travels to the dialog that acts on them as ARG_USER.
 */
public class User implements Parcelable {
    public int userId;
    public String username;

    public User() {
    }

    public User(int userId, String username) {
        this.userId = userId;
        this.username = username;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Reads the id, then the name, the order writeToParcel writes them in; both must
            // change together.
            return new User(source.readInt(), source.readString());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(username);
    }
}
