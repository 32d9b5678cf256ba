package unnamed;

import java.util.List;

/**
 * One page of a thread's posts (or a private message with its history): the posts, the images
 * in them, the page numbers, the thread they belong to and, after a post was sent, where it
 * landed.
 */
public class PostPage {
    public List<Post> items;
    public List<String> imageUrls;
    public int page;
    public int pages;
    public ForumPost thread;
    /** Pairs of [forum id, name], from the forum home down. */
    public List<String[]> breadcrumbs;
    public PostLocator locator;

    public void setItems(List<Post> items) {
        this.items = items;
    }

    /** The post with this id on the page, or null. */
    public Post parsePost(int postId) {
        if (items == null) return null;
        for (Post post : items) {
            if (post.id == postId) return post;
        }
        return null;
    }
}
