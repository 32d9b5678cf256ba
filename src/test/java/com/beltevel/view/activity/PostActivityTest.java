/*
 * Drives the thread screen through Robolectric against a forum server started once for the class,
 * and checks paging, rendered post text, reading history, text size, multi-quote, bookmarks,
 * ratings, subscriptions, deleting, reporting and ignoring a user. The helpers chain together:
 * open builds the screen from the intent that openThread starts, pager finds the view pager
 * fragment, page waits until a page fragment exists and has loaded, and posts, post and body read
 * that page's adapter and rendered rows. Post actions go through the app's event bus, the way a
 * row sends them, and the main looper is then idled so their handlers run. Tests that add posts or
 * ignore entries do so on the one board that all tests share.
 */
package com.beltevel.view.activity;

import static com.beltevel.view.activity.ThreadActivityTest.login;
import static com.beltevel.view.activity.ThreadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.fragment.PostFragment;
import com.beltevel.view.fragment.PostViewPagerFragment;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import forum.Board;
import forum.ForumServer;
import unnamed.AppDatabase;
import unnamed.AppPreferences;
import unnamed.ColorBlockSpan;
import unnamed.EventBus;
import unnamed.ForumPost;
import unnamed.HistoryItem;
import unnamed.HistoryManager;
import unnamed.PostActionEvent;
import unnamed.PostItem;
import unnamed.PostItemBinding;
import unnamed.SourcedImageSpan;

/** A thread's posts (PostActivity), its menu and the posts' own actions, against the forum stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    /**
     * Shared by every test in the class and set once in startForum; tests reach the board through
     * it.
     */
    private static ForumServer server;

    @BeforeClass
    public static void startForum() {
        server = Forum.start();
    }

    /**
     * Runs the read while holding the board's monitor, so it is serialized with any other code
     * that synchronizes on the same board object.
     */
    private static <T> T onBoard(Supplier<T> read) {
        synchronized (server.board) {
            return read.get();
        }
    }

    /**
     * Only the thread id is set, because openThread needs nothing more to build its intent here.
     */
    static PostActivity open(int threadId) {
        ForumPost thread = new ForumPost();
        thread.id = threadId;
        // This first activity is never set up; it only serves as the context from which openThread
        // starts the real screen.
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).get();
        PostActivity.openThread(activity, thread);
        // The started intent is replayed into a new, fully set-up activity, so the screen gets
        // exactly the extras openThread put in; getNextStartedActivity gives null if nothing was
        // started.
        return Robolectric.buildActivity(PostActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    static PostViewPagerFragment pager(PostActivity activity) {
        return (PostViewPagerFragment) activity.getSupportFragmentManager().findFragmentByTag(PostViewPagerFragment.FRAGMENT_TAG);
    }

    static PostFragment page(PostViewPagerFragment pager, int position) {
        // The adapter makes page fragments lazily, so this waits for the fragment to appear in the
        // cache and then for its request to finish (data present and no longer loading).
        waitFor(() -> pager.pagerAdapter.fragmentCache.get(position) != null);
        PostFragment page = pager.pagerAdapter.fragmentCache.get(position);
        waitFor(() -> page.loadedData != null && !page.loading);
        return page;
    }

    static List<PostItem> posts(PostFragment page) {
        List<PostItem> posts = new ArrayList<>();
        // Rows that are not PostItem are skipped, so the list holds only posts, in adapter order.
        for (int i = 0; i < page.postAdapter.getItemCount(); i++) {
            if (page.postAdapter.getItem(i) instanceof PostItem) {
                posts.add((PostItem) page.postAdapter.getItem(i));
            }
        }
        return posts;
    }

    static PostItem post(PostFragment page, int id) {
        for (PostItem post : posts(page)) {
            if (post.id == id) {
                return post;
            }
        }
        // A null result means the post is not on this page; the ignore test relies on this to see
        // a post taken off.
        return null;
    }

    /** The text a post's row shows, as its binding rendered it. */
    static Spanned body(PostFragment page, int id) {
        return (Spanned) bodyView(page, id).getText();
    }

    static TextView bodyView(PostFragment page, int id) {
        // Looks the row up by item id (the post id as a long), then scrolls to it and idles so the
        // RecyclerView binds a holder; a row that is off screen has no holder and the lookup would
        // give null.
        int position = page.postAdapter.getPosition((long) id);
        page.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        PostItem.ViewHolder holder = (PostItem.ViewHolder) page.recyclerView.findViewHolderForAdapterPosition(position);
        return ((PostItemBinding) holder.binding).postBody;
    }

    /** A post's action, as its row's buttons and menus send it. */
    static void act(PostFragment page, int postId, int actionId) {
        // The event carries the PostItem found on the page, or null if the post is not there; the
        // idle lets the main-thread subscribers handle it before the test goes on.
        EventBus.getInstance().post(new PostActionEvent(actionId, post(page, postId), null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CommonEditTextDialogFragment reasonDialog(PostViewPagerFragment pager, String reason) {
        CommonEditTextDialogFragment dialog = (CommonEditTextDialogFragment)
                pager.getChildFragmentManager().findFragmentByTag(CommonEditTextDialogFragment.TAG);
        // The dialog must already be shown under the pager's child fragment manager. It is
        // returned so a caller can check the error and the visibility after a rejected entry.
        dialog.editText.setText(reason);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aThreadShowsItsPagesWithTheQuoteAndTheImageRendered() {
        PostViewPagerFragment pager = pager(open(102));
        PostFragment first = page(pager, 0);
        List<PostItem> posts = posts(first);
        // Thread 102 has three pages, and the first page holds ten posts starting at 1002, which
        // is why the second page begins at 1012.
        assertEquals(10, posts.size());
        assertEquals(1002, posts.get(0).id);
        assertEquals("alice", posts.get(0).author.username);
        assertEquals("The big thread", pager.thread.title);
        assertEquals(3, pager.totalPages);
        assertEquals("1 / 3", pager.binding.pageJumpButton.getText().toString());
        Spanned image = body(first, 1002);
        // The smilie and the picture are images of the text; the picture is one of the post's images.
        boolean picture = false;
        for (SourcedImageSpan span : image.getSpans(0, image.length(), SourcedImageSpan.class)) {
            // The OR keeps the flag true once any span matches; the contains check ties the span
            // to the post's own list of image sources.
            picture |= span.getSource().endsWith("images/posts/sunset.png") && span.sources.contains(span.getSource());
        }
        assertTrue(picture);
        Spanned quote = body(first, 1003);
        // A quote is rendered as exactly one ColorBlockSpan; its covered text must hold the quoted
        // post's words.
        ColorBlockSpan[] quotes = quote.getSpans(0, quote.length(), ColorBlockSpan.class);
        assertEquals(1, quotes.length);
        assertTrue(quote.subSequence(quote.getSpanStart(quotes[0]), quote.getSpanEnd(quotes[0])).toString()
                .contains("Welcome to the big thread!"));

        // Selecting index 1 makes the pager create and load the second page.
        pager.viewPager.setCurrentItem(1);
        assertEquals(1012, posts(page(pager, 1)).get(0).id);
        // Reading it put the thread in the reading history.
        List<HistoryItem> history = HistoryManager.getInstance().dao.loadAll();
        assertEquals(102, history.get(history.size() - 1).threadId);

        // The text size setting reaches the post text too.
        float normal = bodyView(first, 1002).getTextSize();
        // The size is stored as a string. The thread is then opened again because a new screen
        // reads the setting; the 0.5 px tolerance absorbs rounding of the scaled size.
        AppPreferences.getInstance().putString(R.string.pref_key_text_size, "1.2");
        assertEquals(normal * 1.2f, bodyView(page(pager(open(102)), 0), 1002).getTextSize(), 0.5f);
    }

    @Test
    public void thePostsAreSelectedForMultiQuoteAndTheThreadIsBookmarked() {
        // After this login the server knows the user as id 7, which the rating and subscription
        // checks use.
        login("alice", "alice123");
        PostActivity activity = open(106);
        PostViewPagerFragment pager = pager(activity);
        PostFragment page = page(pager, 0);
        int first = posts(page).get(0).id;
        // The multiquote action toggles: the first call selects the post and starts the action
        // mode, and the second call on the same post unselects it.
        act(page, first, R.id.post_multiquote);
        assertTrue(pager.selectedIds.contains(first));
        assertNotNull(pager.actionMode);
        act(page, first, R.id.post_multiquote);
        assertFalse(pager.selectedIds.contains(first));

        shadowOf(activity).clickMenuItem(R.id.add_bookmark);
        // The bookmark is checked in the app database, keyed by the entry that Forum.fromThread
        // derives from the loaded thread.
        assertTrue(AppDatabase.getInstance().isBookmarked(unnamed.Forum.fromThread(pager.thread)));
    }

    @Test
    public void ratingSendsTheVote() {
        login("alice", "alice123");
        PostActivity activity = open(104);
        page(pager(activity), 0);
        shadowOf(activity).clickMenuItem(R.id.rating_4_star);
        // Voting runs as a request off the main thread, so the test polls the board until user 7's
        // four-star vote is there.
        waitFor(() -> onBoard(() -> server.board.ratingsOf(server.board.thread(104)).stream()
                .anyMatch(r -> r.userId == 7 && r.vote == 4)));
    }

    @Test
    public void subscribingThenUnsubscribingChangesTheSubscription() {
        login("alice", "alice123");
        PostActivity activity = open(105);
        PostViewPagerFragment pager = pager(activity);
        page(pager, 0);
        Board board = server.board;
        shadowOf(activity).clickMenuItem(R.id.post_fragment_subscribe);
        // The server and the screen both change: the first wait checks the board record, and the
        // second waits for the thread's local subscribed flag.
        waitFor(() -> onBoard(() -> board.subscription(board.user(7), board.thread(105)) != null));
        waitFor(() -> pager.thread.subscribed);
        shadowOf(activity).clickMenuItem(R.id.post_fragment_unsubscribe);
        waitFor(() -> onBoard(() -> board.subscription(board.user(7), board.thread(105)) == null));
        waitFor(() -> !pager.thread.subscribed);
    }

    @Test
    public void deletingAPostMarksItDeletedThereAndOnThePage() {
        Board board = server.board;
        // A fresh post by user 7 in thread 135 is deleted, so the seeded posts stay as they are;
        // its id is read while the lock is held.
        int id = onBoard(() -> board.addPost(135, board.user(7), "", "A post to delete", System.currentTimeMillis()).id);
        login("alice", "alice123");
        PostViewPagerFragment pager = pager(open(135));
        PostFragment page = page(pager, 0);
        act(page, id, R.id.post_item_delete);
        reasonDialog(pager, "mistake");
        waitFor(() -> onBoard(() -> board.post(id).deleted));
        assertEquals("mistake", onBoard(() -> board.post(id).deleteReason));
        // The row stays on the page, and its Post data is flagged deleted in place.
        waitFor(() -> ((unnamed.Post) post(page, id).data).deleted);
    }

    @Test
    public void aReportReachesTheForumButNotWithoutAReason() {
        Board board = server.board;
        // The post to report is made by a different account (user 8) than the one that reports it.
        int id = onBoard(() -> board.addPost(135, board.user(8), "", "A post to report", System.currentTimeMillis()).id);
        login("alice", "alice123");
        PostViewPagerFragment pager = pager(open(135));
        PostFragment page = page(pager, 0);
        act(page, id, R.id.post_item_report);
        // An empty reason is refused: the same dialog stays open with an error, and the next call
        // types into it again.
        CommonEditTextDialogFragment dialog = reasonDialog(pager, "");
        assertNotNull(dialog.editText.getError());
        assertTrue(dialog.getDialog().isShowing());
        reasonDialog(pager, "spam link");
        waitFor(() -> onBoard(() -> board.reports.stream().anyMatch(r -> r.postId == id && r.reason.equals("spam link"))));
    }

    @Test
    public void ignoringAUserPutsThemOnTheIgnoreListAndTakesTheirPostsOffThePage() {
        Board board = server.board;
        login("carol", "carol123");
        PostViewPagerFragment pager = pager(open(102));
        PostFragment page = page(pager, 0);
        assertNotNull(post(page, 1008)); // dave's
        try {
            act(page, 1008, R.id.post_item_ignore);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // User 9, the account logged in here, gets the author of post 1008 (user 10) on its
            // ignore list on the server.
            waitFor(() -> onBoard(() -> board.user(9).ignored.contains(10)));
            // Only the ignored author's post leaves the page; another author's post (1002) is
            // still listed.
            waitFor(() -> post(page, 1008) == null);
            assertNotNull(post(page, 1002));
        } finally {
            // The finally block does its cleanup on the shared board under the lock, even when an
            // assertion above has failed.
            onBoard(() -> board.user(9).ignored.remove(10));
        }
    }
}
