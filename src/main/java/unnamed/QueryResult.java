package unnamed;

import java.net.HttpCookie;
import java.util.List;

/**
 * A logged-in account: the credentials given, the session cookies the forum set, and the profile
 * read after login.
 */
public class QueryResult {
    public String username;
    /** The password hash as the login form sends it, encrypted for storage. */
    public String password;
    public List<HttpCookie> cookies;
    public int userId;
    /** The name the forum greets the user with. */
    public String userName;
    public String avatarUrl;
    public String profileName;
    public boolean hasManyPosts;
}
