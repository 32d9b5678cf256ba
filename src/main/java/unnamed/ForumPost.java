package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltevel.service.ApiService;

/**
 * One row of a list: a thread in a forum, subscription or search list, a search hit in the posts
 * layout, or a private message. Counts that do not apply are -1.
 */
public class ForumPost implements Parcelable, ThreadInfo {
    public int id;
    public int itemId;
    public String title;
    public boolean unread;
    public boolean sticky;
    public boolean notice;
    public String author;
    public String prefix;
    public String lastPostTime;
    public int lastPostId;
    public int replyCount;
    public int viewCount;
    public String lastPoster;
    public boolean locked;
    public boolean participated;
    public int rating;
    public String preview;
    public int pageCount;
    public int forumId;
    public int threadId;
    public int postId;
    /** The parent forum's name on a thread page. */
    public String navbarTitle;
    public boolean subscribed;
    public boolean closed;
    /** Set on the thread screen from its page: the forum's name, and the title replies take. */
    public String forumName;
    public String slug;
    /** The first unread post, when the thread was opened at it. */
    public int newPostId;
    /** A row hidden from its list (a sticky thread the user put away). */
    public boolean hidden;
    /** Marked as bookmarked by the page itself. */
    public boolean bookmarked;
    /** The id the thread was asked for by (the jump-to dialog). */
    public int targetId;
    /** The row is one of the user's own posts (my recent posts). */
    public boolean ownPost;

    /** A list row travels to the screen it opens (the thread, or the private message) as an extra. */
    public static final Creator<ForumPost> CREATOR = new Creator<ForumPost>() {
        @Override
        public ForumPost createFromParcel(Parcel source) {
            ForumPost post = new ForumPost();
            // Fields are read in exactly the order writeToParcel writes them, and booleans travel
            // as ints 1 or 0. Only these fields are carried; the others come back at their
            // defaults.
            post.id = source.readInt();
            post.itemId = source.readInt();
            post.title = source.readString();
            post.unread = source.readInt() != 0;
            post.sticky = source.readInt() != 0;
            post.notice = source.readInt() != 0;
            post.author = source.readString();
            post.prefix = source.readString();
            post.lastPostTime = source.readString();
            post.lastPostId = source.readInt();
            post.replyCount = source.readInt();
            post.viewCount = source.readInt();
            post.lastPoster = source.readString();
            post.locked = source.readInt() != 0;
            post.participated = source.readInt() != 0;
            post.rating = source.readInt();
            post.preview = source.readString();
            post.pageCount = source.readInt();
            post.forumId = source.readInt();
            post.threadId = source.readInt();
            post.postId = source.readInt();
            post.navbarTitle = source.readString();
            post.subscribed = source.readInt() != 0;
            post.closed = source.readInt() != 0;
            return post;
        }

        @Override
        public ForumPost[] newArray(int size) {
            return new ForumPost[size];
        }
    };

    /** The row's address on the forum: its post when it names one, else its thread. */
    public String getUrl() {
        // A positive postId wins. Otherwise the address is page 1 of threadId, or of id when
        // threadId is not positive. Example: postId 0, threadId 0 and id 42 give page 1 of thread
        // 42.
        return postId > 0 ? String.format(ApiService.postUrl, postId)
                : String.format(ApiService.threadPageUrl, threadId > 0 ? threadId : id, 1);
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel needs special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with createFromParcel; any change must be made on both sides.
        dest.writeInt(id);
        dest.writeInt(itemId);
        dest.writeString(title);
        dest.writeInt(unread ? 1 : 0);
        dest.writeInt(sticky ? 1 : 0);
        dest.writeInt(notice ? 1 : 0);
        dest.writeString(author);
        dest.writeString(prefix);
        dest.writeString(lastPostTime);
        dest.writeInt(lastPostId);
        dest.writeInt(replyCount);
        dest.writeInt(viewCount);
        dest.writeString(lastPoster);
        dest.writeInt(locked ? 1 : 0);
        dest.writeInt(participated ? 1 : 0);
        dest.writeInt(rating);
        dest.writeString(preview);
        dest.writeInt(pageCount);
        dest.writeInt(forumId);
        dest.writeInt(threadId);
        dest.writeInt(postId);
        dest.writeString(navbarTitle);
        dest.writeInt(subscribed ? 1 : 0);
        dest.writeInt(closed ? 1 : 0);
    }

    public String getTitle() {
        return title;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    @Override
    public int getIdentifier() {
        // The row's identifier in its list is its id field, not threadId or postId.
        return id;
    }
}
