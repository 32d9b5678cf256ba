package unnamed;

import java.net.HttpCookie;
import java.util.List;

/**
 * A forum account saved on this device (table Account, AccountDao). The active one is the
 * account the app is logged in with.
 */
public class Account {
    /**
     * Boxed so it can be null.
     */
    public Long dbId;
    public int userId;
    public String username;
    /** Stored as ApiService.login encrypts it. */
    public String password;
    public String avatar;
    public String title;
    public boolean isActive;
    public boolean isAbleToPostLinks;
    /** The session cookies of the last login; not a column, LoginSession keeps them per user id. */
    public List<HttpCookie> cookies;

    /**
     * cookies is not a parameter; it stays null until assigned.
     */
    public Account(Long dbId, int userId, String username, String password, String avatar, String title,
                   boolean isActive, boolean isAbleToPostLinks) {
        this.dbId = dbId;
        this.userId = userId;
        this.username = username;
        this.password = password;
        this.avatar = avatar;
        this.title = title;
        this.isActive = isActive;
        this.isAbleToPostLinks = isAbleToPostLinks;
    }

    public String getAvatar() {
        return avatar;
    }
}
