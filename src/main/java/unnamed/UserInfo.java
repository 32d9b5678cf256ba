package unnamed;

/**
 * The author of a post as its row offers them to the per-user actions: the author block (id,
 * name...) also known as a User (userId, username).
 */
public class UserInfo extends PostAuthor {

    public UserInfo(PostAuthor author) {
        // Each assignment fills both names, so id equals userId and name equals username.
        id = userId = author.id;
        name = username = author.name;
        avatarUrl = author.avatarUrl;
        userTitle = author.userTitle;
        online = author.online;
        joinDate = author.joinDate;
        postCount = author.postCount;
        location = author.location;
        signature = author.signature;
    }
}
