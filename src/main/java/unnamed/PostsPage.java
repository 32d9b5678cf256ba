package unnamed;

import java.util.List;

/**
 * A private message conversation as PrivateMessageContentFragment shows it: the messages, the
 * first the one opened and the others its history, and the image addresses in them (pageInfo).
 * Made from the page ApiService.getPostsPage reads.
 */
public class PostsPage {
    public final List<Post> posts;
    public final List<String> pageInfo;

    public PostsPage(PostPage page) {
        // Both lists are shared with the page, not copied, and may be null.
        this.posts = page.items;
        this.pageInfo = page.imageUrls;
    }
}
