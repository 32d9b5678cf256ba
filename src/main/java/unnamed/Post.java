package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One post of a thread, or one private message, as read from its page.
 */
public class Post extends PostContent implements ThreadInfo, Parcelable {
    public int postId;
    /** A deleted or moderated post: only date, author name and reason are known. */
    public boolean hidden;
    public String date;
    public int number;
    /** The message as HTML. */
    public String message;
    public boolean editable;
    public String editNote;
    public String title;
    public PostAuthor author;
    /** Deleted from the thread screen (its text then says so). */
    public boolean deleted;
    /** By a user put on the ignore list from the thread screen (its text then says so). */
    public boolean ignored;

    public Post() {
    }

    /** A post travels to the dialog that acts on it (report: ARG_POST). */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel writes; change both together or fields
            // shift.
            Post post = new Post();
            // id is PostContent's row id; PostContent.image is not carried, so it comes back null.
            post.id = source.readInt();
            post.postId = source.readInt();
            // Booleans travel as ints: any non-zero value reads as true.
            post.hidden = source.readInt() != 0;
            post.date = source.readString();
            post.number = source.readInt();
            post.message = source.readString();
            post.editable = source.readInt() != 0;
            post.editNote = source.readString();
            post.title = source.readString();
            post.deleted = source.readInt() != 0;
            post.ignored = source.readInt() != 0;
            // A flag int comes first: 0 means no author, else id, name and avatarUrl follow. The
            // author's other fields come back as defaults.
            if (source.readInt() != 0) {
                post.author = new PostAuthor();
                post.author.id = source.readInt();
                post.author.name = source.readString();
                post.author.avatarUrl = source.readString();
            }
            return post;
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match createFromParcel.
        dest.writeInt(id);
        dest.writeInt(postId);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeString(date);
        dest.writeInt(number);
        dest.writeString(message);
        dest.writeInt(editable ? 1 : 0);
        dest.writeString(editNote);
        dest.writeString(title);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(ignored ? 1 : 0);
        // The flag is written even without an author, so the reader always finds it.
        dest.writeInt(author != null ? 1 : 0);
        if (author != null) {
            dest.writeInt(author.id);
            dest.writeString(author.name);
            dest.writeString(author.avatarUrl);
        }
    }

    @Override
    public int getIdentifier() {
        return id;
    }
}
