package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * A logged-in account: the stored Account (credentials, session cookies) with the profile the
 * forum shows after login. What ApiService's logins return is stored as it is (AccountDao reads
 * the rows back as QueryResults), and a stored one goes to LoginProgressDialogFragment
 * (ARG_ACCOUNT) to log in again with its cookies.
 */
public class QueryResult extends Account implements Parcelable {
    /** The name the forum greets the user with. */
    public String userName;
    public String avatarUrl;
    public String profileName;
    public boolean hasManyPosts;

    public QueryResult() {
        // Every Account field starts null, 0 or false until fillFrom or the setters fill it.
        super(null, 0, null, null, null, null, false, false);
    }

    public QueryResult(Long dbId, int userId, String username, String password, String avatar, String title,
                       boolean isActive, boolean isAbleToPostLinks) {
        super(dbId, userId, username, password, avatar, title, isActive, isAbleToPostLinks);
    }

    /**
     * Takes the profile read after login into the stored columns, and, where the login gave no
     * credentials (a login by cookies), those of the stored account.
     */
    public void fillFrom(Account stored) {
        // Only non-null profile values replace the stored columns; isAbleToPostLinks is always
        // replaced, false when hasManyPosts was never set.
        if (avatarUrl != null) {
            avatar = avatarUrl;
        }
        if (profileName != null) {
            title = profileName;
        }
        isAbleToPostLinks = hasManyPosts;
        // Username and password are taken together, and only when the login gave no username.
        if (stored != null && username == null) {
            username = stored.username;
            password = stored.password;
        }
        // Last resort, the greeting name; reached only if neither the login nor the stored account
        // had a username.
        if (username == null) {
            username = userName;
        }
    }

    public static final Creator<QueryResult> CREATOR = new Creator<QueryResult>() {
        @Override
        public QueryResult createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so these reads follow writeToParcel's order:
            // dbId, userId, username, password, avatar, title, isActive, isAbleToPostLinks.
            QueryResult account = new QueryResult((Long) source.readValue(Long.class.getClassLoader()), source.readInt(),
                    source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readInt() != 0, source.readInt() != 0);
            List<String> cookies = source.createStringArrayList();
            if (cookies != null) {
                account.cookies = new ArrayList<>();
                for (String cookie : cookies) {
                    // One string can parse into several cookies, so all of them are added.
                    account.cookies.addAll(HttpCookie.parse(cookie));
                }
                for (HttpCookie cookie : account.cookies) {
                    // Only name=value crossed the parcel, so path, domain and expiry are lost; the
                    // path is reset to "/".
                    cookie.setPath("/");
                }
            }
            return account;
        }

        @Override
        public QueryResult[] newArray(int size) {
            return new QueryResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the Account columns and the cookies are written; userName, avatarUrl, profileName
        // and hasManyPosts read back unset.
        dest.writeValue(dbId);
        dest.writeInt(userId);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(avatar);
        dest.writeString(title);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeInt(isAbleToPostLinks ? 1 : 0);
        List<String> cookieValues = null;
        if (cookies != null) {
            cookieValues = new ArrayList<>();
            for (HttpCookie cookie : cookies) {
                cookieValues.add(cookie.getName() + "=" + cookie.getValue());
            }
        }
        // A null list stays null, so an account without cookies reads back with cookies null, not
        // empty.
        dest.writeStringList(cookieValues);
    }
}
