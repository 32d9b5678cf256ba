package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What sending a new thread, reply, edit or private message returns: where the new post landed
 * and its thread. The composer hands it back to the screen that started it (ARG_NEW_POST_RESULT),
 * which opens the post. ApiService answers with the page the forum redirected to (PostPage).
 */
public class PostResult extends PageResult<Post> implements Parcelable {
    public ForumPost thread;
    public PostLocator locator;

    public static final Creator<PostResult> CREATOR = new Creator<PostResult>() {
        @Override
        public PostResult createFromParcel(Parcel source) {
            // Only thread and locator travel; items and page numbers come back empty.
            PostResult result = new PostResult();
            result.thread = source.readParcelable(ForumPost.class.getClassLoader());
            result.locator = source.readParcelable(PostLocator.class.getClassLoader());
            return result;
        }

        @Override
        public PostResult[] newArray(int size) {
            return new PostResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match createFromParcel.
        dest.writeParcelable(thread, flags);
        dest.writeParcelable(locator, flags);
    }
}
