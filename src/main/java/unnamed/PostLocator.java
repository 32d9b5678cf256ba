/*
 * Parcelable address of a forum page, thread or post, built by parsing a URL or restored from a
 * parcel. parse requires a forumdisplay, showthread or showpost php path, then reads the f, t, p
 * and page query values, a #post anchor and a goto=newpost marker. writeToParcel and the parcel
 * constructor must keep the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PostLocator implements Parcelable {

    public static final Creator<PostLocator> CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new PostLocator(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new PostLocator[size];
        }
    };

    public int forumId;
    public int threadId;
    public int postId;
    public int anchorPostId;
    public int page;
    public int reserved;
    public boolean gotoNewPost;


    public PostLocator() {
    }

    public static PostLocator parse(String url) {
        // The lookahead needs at least one more character after the path, so a URL ending exactly
        // at .php gets null.
        Matcher matcher = Pattern.compile("(forumdisplay|show(thread|post)\\.php)(?=.)").matcher(url);
        if (!matcher.find()) return null;
        try {
            // Parameters absent from the URL leave their fields at 0.
            PostLocator locator = new PostLocator();
            // Each search starts again at the beginning, so the parameters may come in any order.
            matcher.usePattern(Pattern.compile("[&?]f=(\\d+)"));
            if (matcher.find(0)) {
                locator.forumId = Integer.parseInt(matcher.group(1));
            }
            matcher.usePattern(Pattern.compile("[&?]t=(\\d+)"));
            if (matcher.find(0)) {
                locator.threadId = Integer.parseInt(matcher.group(1));
            }
            matcher.usePattern(Pattern.compile("[&?]p=(\\d+)"));
            if (matcher.find(0)) {
                // p sets both ids, and a later #post anchor overrides only anchorPostId:
                // showthread.php?t=5&p=9#post12 gives threadId 5, postId 9 and anchorPostId 12.
                locator.anchorPostId = locator.postId = Integer.parseInt(matcher.group(1));
            }
            matcher.usePattern(Pattern.compile("[&?]page=(\\d+)"));
            if (matcher.find(0)) {
                locator.page = Integer.parseInt(matcher.group(1));
            }
            matcher.usePattern(Pattern.compile("#post(\\d+)"));
            if (matcher.find(0)) {
                locator.anchorPostId = Integer.parseInt(matcher.group(1));
            }
            // A plain substring test, so the marker counts anywhere in the URL.
            if (url.contains("goto=newpost")) {
                locator.gotoNewPost = true;
            }
            return locator;
        } catch (Exception e) {
            Logger.error(e, "Failed to parse url: %s", url);
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(forumId);
        dest.writeInt(threadId);
        dest.writeInt(postId);
        dest.writeInt(anchorPostId);
        dest.writeInt(page);
        dest.writeInt(reserved);
        // Stored as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(gotoNewPost ? 1 : 0);
    }

    private PostLocator(Parcel in) {
        forumId = in.readInt();
        threadId = in.readInt();
        postId = in.readInt();
        anchorPostId = in.readInt();
        page = in.readInt();
        reserved = in.readInt();
        gotoNewPost = in.readInt() == (1);
    }
}
