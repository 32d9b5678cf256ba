package unnamed;

import java.util.List;

/**
 * One page of a thread's posts (or a private message with its history): the posts, the images
 * in them, the page numbers, the thread they belong to and, after a post was sent, where it
 * landed.
 */
public class PostPage extends PostResult {
    public List<String> imageUrls;
    /** The posts: the page's items under the name the thread screen reads. */
    public List<PostContent> posts;
    /** Pairs of [forum id, name], from the forum home down. */
    public List<String[]> breadcrumbs;

    public PostPage() {
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setItems(List<Post> items) {
        super.setItems(items);
        // posts is the same list as items, not a copy, so merges into items show in posts too.
        posts = (List) items;
    }

    /** A copy, with its own list of the same posts (merging pages into the copy leaves this one as it is). */
    public PostPage(PostPage other) {
        // Only the item list is new; imageUrls, breadcrumbs, thread and locator are shared with
        // the other page.
        setItems(other.items == null ? null : new java.util.ArrayList<>(other.items));
        page = other.page;
        pages = other.pages;
        appended = other.appended;
        imageUrls = other.imageUrls;
        breadcrumbs = other.breadcrumbs;
        thread = other.thread;
        locator = other.locator;
    }

    /** The post with this id on the page, or null. */
    public Post parsePost(int postId) {
        // Matches PostContent's id, not postId; the first match wins.
        if (items == null) return null;
        for (Post post : items) {
            if (post.id == postId) return post;
        }
        return null;
    }
}
