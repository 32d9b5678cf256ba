package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A forum: its id, name and depth in the forum list, and, when a forum page was read, its title,
 * sub-forums, thread prefixes and whether new threads may be posted.
 */
public class ForumLocator implements Parcelable {
    public int id;
    public int forumId;
    public String name;
    public String title;
    /** Depth in the forum list; 0 for a top-level forum. */
    public int level;
    public List<ForumLocator> subForums;
    public List<Prefix> prefixes;
    /** True when the page offers no new-thread button. */
    public boolean closed;
    /** The id the forum was asked for by (a link, the jump-to dialog), before its page was read. */
    public int originalId;
    public int targetId;

    public ForumLocator() {
    }

    /** Id 0 stands for the subscribed threads, shown by the same screen as a forum. */
    public boolean isSubscriptions() {
        return id == 0;
    }

    public boolean hasPrefixes() {
        return prefixes != null && !prefixes.isEmpty();
    }

    public boolean hasSubForums() {
        return subForums != null && !subForums.isEmpty();
    }

    /** A forum travels to the screen that shows it (ARG_FORUM) and is kept in its state. */
    public static final Creator<ForumLocator> CREATOR = new Creator<ForumLocator>() {
        @Override
        @SuppressWarnings("unchecked")
        public ForumLocator createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel writes them. Reordering either
            // side misreads every field after the change.
            ForumLocator forum = new ForumLocator();
            forum.id = source.readInt();
            forum.forumId = source.readInt();
            forum.name = source.readString();
            forum.title = source.readString();
            forum.level = source.readInt();
            // closed travels as an int, 1 or 0.
            forum.closed = source.readInt() != 0;
            // Sub-forums are read recursively with this same creator, and a null list that was
            // written comes back null.
            forum.subForums = source.createTypedArrayList(CREATOR);
            // readSerializable returns a plain Serializable, so the cast back to the list is
            // unchecked.
            forum.prefixes = (List<Prefix>) source.readSerializable();
            return forum;
        }

        @Override
        public ForumLocator[] newArray(int size) {
            return new ForumLocator[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(forumId);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeInt(level);
        dest.writeInt(closed ? 1 : 0);
        dest.writeTypedList(subForums);
        // The list is copied into an ArrayList because writeSerializable needs a Serializable, and
        // List is not one. Every Prefix must be Serializable too, or writing throws. A null list
        // stays null.
        dest.writeSerializable(prefixes == null ? null : new ArrayList<>(prefixes));
    }
}
