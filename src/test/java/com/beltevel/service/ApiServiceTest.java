/*
 * Exercises the ApiService singleton through the same callback-to-Observable bridge the screens
 * use, checking the parsed results against the data seeded on the shared test forum server.
 * Covered are the forum tree with its depths, a forum page with threads and paging, a thread page
 * and the new-post redirect, login followed by a reply, a user-posts search, and error pages
 * turned into ForumError. Server state is shared by all tests in the JVM, so a reply made here
 * stays for later tests. Assertions on the newest post ids are therefore lower bounds, not exact
 * values.
 */
package com.beltevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import com.beltevel.Forum;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.Observable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ForumLocator;
import unnamed.ForumPost;
import unnamed.PostPage;
import unnamed.QueryResult;
import unnamed.ResultHandler;
import unnamed.ThreadPage;

/** ApiService as the screens call it, from the component, against the forum stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @BeforeClass
    public static void startForum() {
        Forum.start();
    }

    /** Runs one ApiService call in an Observable, as the screens do, and returns its result. */
    private static <T> T call(Consumer<ResultHandler.Listener<T>> call) {
        // blockingFirst holds the test thread until the ResultHandler emits, so each call returns
        // only once the request has finished. The ForumError caught in the error test reaches the
        // test from here.
        return Observable.<T>create(emitter -> call.accept(ResultHandler.of(emitter))).blockingFirst();
    }

    private static ApiService api() {
        return ApiService.getInstance();
    }

    private static QueryResult login(String user, String password) {
        // login takes the password's MD5 rather than the plain text. Guava's HashCode.toString
        // gives it as lowercase hex.
        String md5 = Hashing.md5().hashString(password, StandardCharsets.UTF_8).toString();
        return call(cb -> api().login(user, md5, cb));
    }

    @Test
    public void forumListReadsEveryForumWithItsDepth() {
        List<ForumLocator> forums = call(cb -> api().getForums(cb));
        // The list is flat. Nesting shows only in level, so the entry after General Discussion
        // having level 2 means it sits one step deeper.
        ForumLocator general = forums.get(1);
        assertEquals(2, general.id);
        assertEquals("General Discussion", general.name);
        assertEquals(1, general.level);
        assertEquals(2, forums.get(2).level);
    }

    @Test
    public void forumPageReadsThreadsSubForumsAndPaging() {
        ThreadPage page = call(cb -> api().getThreadList(2, 1, null, cb));
        assertEquals(1, page.page);
        assertEquals(2, page.pages);
        assertEquals("General Discussion", page.forum.title);
        assertEquals(5, page.forum.subForums.get(0).id);
        // pageCount is the thread's own page count as the forum list row reports it. It is 3 for
        // thread 102, matching the thread page test below.
        ForumPost big = page.items.stream().filter(t -> t.id == 102).findFirst().get();
        assertEquals("The big thread", big.title);
        assertEquals("alice", big.author);
        assertEquals(3, big.pageCount);
        assertTrue(page.items.stream().anyMatch(t -> t.id == 100 && t.sticky));
    }

    @Test
    public void threadPageReadsPostsAndTheNewPostRedirect() {
        // The first argument is the page: 1 reads the first page directly, while 0 below asks for
        // the newest post and follows the redirect.
        PostPage page = call(cb -> api().getPostsRedirect(1, 102, cb));
        assertEquals(3, page.pages);
        assertEquals(102, page.thread.id);
        assertEquals(10, page.items.size());
        assertEquals(1002, page.items.get(0).id);
        assertEquals("alice", page.items.get(0).author.name);
        // parsePost finds a post on the page by id. Post 1011 is seeded hidden, so its parsed post
        // must carry the hidden flag.
        assertTrue(page.parsePost(1011).hidden);

        // Page 0 follows showthread.php?goto=newpost; the post id comes from its Location.
        PostPage newest = call(cb -> api().getPostsRedirect(0, 102, cb));
        // Only a lower bound, because replies added by other tests in the same JVM move the newest
        // post of thread 102.
        assertTrue(newest.thread.postId >= 1080);
    }

    @Test
    public void loginThenReplySucceedsByRedirect() {
        QueryResult account = login("alice", "alice123");
        assertEquals(7, account.userId);
        assertEquals("alice", account.userName);

        PostPage reply = call(cb -> api().sendReply(102, "Re", "A reply from the test", cb));
        // The new post's id comes from the redirect after posting. It must lie past thread 102's
        // seeded posts, and the page it lands on must hold the text sent.
        assertTrue(reply.locator.postId > 1084);
        assertTrue(reply.parsePost(reply.locator.postId).message.contains("A reply from the test"));
    }

    @Test
    public void userPostsSearchGivesEachHitItsPostId() {
        // searchObservable already returns an Observable, so it is blocked on directly without the
        // call helper.
        ThreadPage hits = api().searchObservable(9, false).blockingFirst();
        assertFalse(hits.items.isEmpty());
        // Each hit is a post, so its id must equal its postId and be set.
        for (ForumPost hit : hits.items) assertTrue(hit.postId > 0 && hit.id == hit.postId);
    }

    @Test
    public void errorPageBecomesForumErrorWithItsMessage() {
        try {
            // Forum 999 does not exist. The server answers with its message page, whose title
            // becomes the exception message and whose notice lines go into messages.
            call(cb -> api().getThreadList(999, 1, null, cb));
            fail();
        } catch (HtmlParserService.ForumError e) {
            assertEquals("vBulletin Message", e.getMessage());
            assertTrue(e.messages.get(0).startsWith("Invalid Forum specified"));
        }

        // A form's errors come as list items, which below API 24 the parser reads under its own tag name.
        login("alice", "alice123");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so ReflectionHelpers overwrites it to force the
        // parser's below-24 path. The finally block puts the real value back so later tests in the
        // same JVM see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            // A one-character message is too short for the forum, which answers with the form's
            // error list instead of posting.
            call(cb -> api().sendReply(102, "Re", "x", cb));
            fail();
        } catch (HtmlParserService.ForumError e) {
            assertEquals("The following errors occurred with your submission", e.getMessage());
            assertTrue(e.messages.get(0).startsWith("» The message you have entered is too short"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
