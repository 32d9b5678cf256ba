package com.beltevel.view.activity;

import static com.beltevel.view.activity.PostActivityTest.act;
import static com.beltevel.view.activity.PostActivityTest.page;
import static com.beltevel.view.activity.PostActivityTest.pager;
import static com.beltevel.view.activity.ThreadActivityTest.login;
import static com.beltevel.view.activity.ThreadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.widget.PopupMenu;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.fragment.BaseComposeMessageFragment;
import com.beltevel.view.fragment.PostViewPagerFragment;
import com.beltevel.view.fragment.ThreadViewPagerFragment;
import com.beltevel.view.fragment.dialog.InsertLinkDialogFragment;
import com.beltevel.view.fragment.dialog.progress.PostMessageProgressDialogFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import forum.Board;
import forum.ForumServer;
import okhttp3.Request;
import unnamed.AppComponent;
import unnamed.PostResult;

/** The composer (ComposeMessageActivity) started from the screens that start it, against the forum stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComposeMessageActivityTest {
    /**
     * The shared server from Forum.start(), kept to reach its Board.
     */
    private static ForumServer server;
    /** What the last composer was started with, to answer its starter. */
    private static Intent started;

    @BeforeClass
    public static void startForum() {
        server = Forum.start();
    }

    /**
     * Runs a read or write on the Board while holding its monitor, the lock all Board access in
     * this class uses, and returns the result.
     */
    static <T> T onBoard(Supplier<T> read) {
        synchronized (Forum.start().board) {
            return read.get();
        }
    }

    /** The threads the tests made go again, so other tests' counts (forum 7, search) stay as seeded. */
    @After
    public void dropOwnThreads() {
        Board board = Forum.start().board;
        // Joins with | rather than || so both removeIf calls always run. Posts go first because
        // their lookup needs the thread still present.
        onBoard(() -> board.posts.removeIf(p -> board.thread(p.threadId) != null && board.thread(p.threadId).title.equals("Composer test"))
                | board.threads.removeIf(t -> t.title.equals("Composer test")));
    }

    /** A thread of the test's own (forum 7), so no other test reads what it posts there. */
    static Board.ForumThread ownThread(String author) {
        Board board = Forum.start().board;
        return onBoard(() -> board.addThread(7, board.user(author), "Composer test", "", "First", System.currentTimeMillis()));
    }

    /** The composer the screen started for result (request 11), created. */
    static ComposeMessageActivity composer(Activity starter) {
        // A one-element array lets the polling lambda store what it found.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            // Each call takes one started activity off the shadow's list, so polling skips other
            // starts until the composer appears.
            ShadowActivity.IntentForResult next = shadowOf(starter).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(ComposeMessageActivity.class.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        // Every screen must start the composer with request code 11.
        assertEquals(11, found[0].requestCode);
        started = found[0].intent;
        // Built from the captured intent, so it gets exactly the extras the screen sent. Idling
        // the main looper runs work posted during setup before the editor is touched.
        ComposeMessageActivity composer = Robolectric.buildActivity(ComposeMessageActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return composer;
    }

    static BaseComposeMessageFragment editor(ComposeMessageActivity composer) {
        return (BaseComposeMessageFragment) composer.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Sends as the user does: the send button opens its menu, whose Send entry sends. */
    static void send(ComposeMessageActivity composer) {
        BaseComposeMessageFragment editor = editor(composer);
        editor.layoutBinding.toolbarSendBt.performClick();
        // A PopupMenu inflated from the same menu resource supplies the MenuItem for Send. That
        // item is passed to the view model's click handler, as the shown menu would on a tap.
        PopupMenu menu = new PopupMenu(composer, editor.layoutBinding.toolbarSendBt);
        menu.inflate(R.menu.text_size);
        editor.layoutBinding.mViewModel.onMenuItemClick(menu.getMenu().findItem(R.id.menu_send));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends and hands the composer's result back to the screen that started it. */
    static Intent sendAndReturn(ComposeMessageActivity composer, Activity starter) {
        send(composer);
        // The composer finishes once the send has succeeded, and its result must then be
        // RESULT_OK.
        waitFor(composer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());
        Intent result = shadowOf(composer).getResultIntent();
        // Delivers the result to the starter with the captured intent, so the starter sees its own
        // request.
        shadowOf(starter).receiveResult(started, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void aReplyReachesTheForumAndTheThreadOpensAtIt() {
        login("alice", "alice123");
        Board.ForumThread thread = ownThread("carol");
        // Subscribed with daily email from the site, which the reply form's choices lack: none is selected there.
        onBoard(() -> {
            server.board.subscribe(server.board.user("alice"), thread, 2);
            // null only satisfies onBoard's Supplier, since subscribe's result is not needed.
            return null;
        });
        PostActivity posts = PostActivityTest.open(thread.id);
        page(pager(posts), 0);
        pager(posts).replyOrQuote();
        ComposeMessageActivity composer = composer(posts);
        editor(composer).messageEditText.setText("A reply from the composer");

        Intent result = sendAndReturn(composer, posts);
        Board.Post reply = onBoard(() -> server.board.lastPost(thread));
        assertEquals("A reply from the composer", reply.message);
        // 7 is alice's user id, as her login returns it.
        assertEquals(7, reply.authorId);
        // The composer's result carries the new post's locator, whose postId must be the post the
        // server stored.
        assertEquals(reply.id, ((PostResult) result.getParcelableExtra("ARG_NEW_POST_RESULT")).locator.postId);
        // The thread screen opens again at the new post.
        assertEquals(reply.id, pager(posts).getArguments().getInt("ARG_POST_ID"));
    }

    @Test
    public void aNewThreadGetsItsTitleAndPrefixAndOpens() {
        login("alice", "alice123");
        ThreadActivity threads = ThreadActivityTest.open("android.intent.action.VIEW_FORUM", 3);
        ThreadViewPagerFragment pager = ThreadActivityTest.pager(threads);
        // Waits until the forum page has loaded its prefixes, since the spinner selection below
        // indexes into them.
        waitFor(() -> pager.forum.prefixes != null);
        threads.fab.performClick();
        ComposeMessageActivity composer = composer(threads);
        BaseComposeMessageFragment editor = editor(composer);
        editor.titleEditText.setText("A thread from the composer");
        editor.messageEditText.setText("Its first post");
        // Spinner position 2 must end up as prefixes.get(2).value on the created thread.
        editor.layoutBinding.prefixSpinner.setSelection(2);

        sendAndReturn(composer, threads);
        Board board = server.board;
        Board.ForumThread created = onBoard(() -> board.threads.stream()
                .filter(t -> t.title.equals("A thread from the composer")).findFirst().get());
        // Forum 3's threads are other tests' data: the new one goes again.
        onBoard(() -> board.threads.remove(created) && board.posts.removeIf(p -> p.threadId == created.id));
        // The assertions come after the removal, so a failed one still leaves forum 3 as seeded.
        assertEquals(3, created.forumId);
        assertEquals(pager.forum.prefixes.get(2).value, created.prefix);
        // The forum screen opens the new thread's post.
        Intent opened = shadowOf(threads).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aMultiQuotePrefillsTheQuotedPosts() {
        login("alice", "alice123");
        PostActivity posts = PostActivityTest.open(102);
        PostViewPagerFragment pager = pager(posts);
        // act runs a post's menu action by id on the loaded page. Marking posts 1002 and 1003 puts
        // both in the multi-quote set that replyOrQuote uses.
        act(page(pager, 0), 1002, R.id.post_multiquote);
        act(page(pager, 0), 1003, R.id.post_multiquote);
        pager.replyOrQuote();

        String message = editor(composer(posts)).messageEditText.getText().toString();
        // Each quote is prefilled with author and post id. message is passed as the assertion's
        // failure text.
        assertTrue(message, message.contains("[QUOTE=alice;1002]"));
        assertTrue(message, message.contains("[QUOTE=bob;1003]"));
    }

    @Test
    public void anEditChangesThePostOnTheForum() {
        login("alice", "alice123");
        Board.ForumThread thread = ownThread("alice");
        int postId = onBoard(() -> server.board.firstPost(thread).id);
        PostActivity posts = PostActivityTest.open(thread.id);
        // The edit action opens the composer on the existing post, prefilled with its text, as
        // asserted below.
        act(page(pager(posts), 0), postId, R.id.post_item_edit);
        ComposeMessageActivity composer = composer(posts);
        BaseComposeMessageFragment editor = editor(composer);
        assertEquals("First", editor.messageEditText.getText().toString());
        editor.messageEditText.setText("First, edited");

        sendAndReturn(composer, posts);
        assertEquals("First, edited", onBoard(() -> server.board.post(postId).message));
    }

    @Test
    public void aPickedImageIsUploadedToImgurAndItsLinkGoesIntoTheMessage() throws IOException {
        login("alice", "alice123");
        // Signed in to imgur, as the in-app browser leaves the session cookie.
        com.beltevel.App.instance.component.httpClientProvider.get()
                .newCall(new Request.Builder().url("https://imgur.com/signin").build()).execute().close();
        Board.ForumThread thread = ownThread("carol");
        Activity starter = Robolectric.buildActivity(Activity.class).get();
        // Starts a reply to the test's own thread. A bare Activity is enough as the starter, since
        // only its started-for-result record is read.
        ComposeMessageActivity.launchWithTarget(starter, ComposeMessageActivity.MessageType.REPLY_THREAD, thread.id, null, null, null);
        ComposeMessageActivity composer = composer(starter);
        BaseComposeMessageFragment editor = editor(composer);

        // The upload panel's gallery button picks an image; the picker answers with one.
        shadowOf(composer.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.layoutBinding.uploadImageBt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(composer.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 0});
        }
        // Answers the pick with a file Uri, as a picker would.
        shadowOf(composer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // waitFor polls until the upload has finished and its link is in the message.
        waitFor(() -> editor.messageEditText.getText().toString().contains("[IMG]https://imgur.com/"));
        // The Board's newest upload is the one just made. Its hash and extension make up the link
        // that must be in the message.
        Board.ImgurImage uploaded = onBoard(() -> server.board.uploads.get(server.board.uploads.size() - 1));
        assertTrue(editor.messageEditText.getText().toString()
                .contains("[IMG]https://imgur.com/" + uploaded.hash + uploaded.ext + "[/IMG]"));
    }

    @Test
    public void anEmptyMessageIsRefusedOnItsField() {
        Activity starter = Robolectric.buildActivity(Activity.class).get();
        ComposeMessageActivity.launchWithTarget(starter, ComposeMessageActivity.MessageType.REPLY_THREAD, 102, null, null, null);
        ComposeMessageActivity composer = composer(starter);
        // Sends with nothing typed.
        send(composer);
        // Validation puts the required-field error on the message field. No progress dialog is
        // opened, so nothing is posted.
        assertEquals(composer.getString(R.string.error_field_required), editor(composer).messageEditText.getError().toString());
        assertNull(composer.getSupportFragmentManager().findFragmentByTag(PostMessageProgressDialogFragment.TAG));
    }

    @Test
    public void theToolbarWritesItsTagsLinksAndEmoticons() {
        Activity starter = Robolectric.buildActivity(Activity.class).get();
        // Drives ComposeMessageActivity end to end. A screen starts it for result, the test
        // captures that intent and builds the composer from it, fills the editor fragment, sends
        // through the menu path a user takes, and hands the result back. The starter is
        // PostActivity, ThreadActivity, or a bare Activity via launchWithTarget. Checks then read
        // the server's Board under its lock for the reply, new thread, edit or upload, and look at
        // the starter's reaction. Writing tests post in their own thread, which is deleted after
        // each test.
        ComposeMessageActivity.launchWithTarget(starter, ComposeMessageActivity.MessageType.REPLY_THREAD, 102, null, "word", null);
        ComposeMessageActivity composer = composer(starter);
        BaseComposeMessageFragment editor = editor(composer);
        // Selecting all four characters makes the quote button wrap exactly them.
        editor.messageEditText.setSelection(0, 4);
        editor.layoutBinding.quoteBt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[QUOTE]word[/QUOTE]", editor.messageEditText.getText().toString());

        editor.layoutBinding.linkBt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InsertLinkDialogFragment link = (InsertLinkDialogFragment)
                editor.getChildFragmentManager().findFragmentByTag(InsertLinkDialogFragment.TAG);
        // Title and URL go into the link dialog's fields. Its positive button writes the URL tag
        // with the title as its text.
        link.titleInput.setText("site");
        link.urlInput.setText("https://links.example/");
        ((androidx.appcompat.app.AlertDialog) link.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.messageEditText.getText().toString().contains("[URL=https://links.example/]site[/URL]"));

        // The emoticon panel: a tab per set; a tap writes the emoticon's code.
        editor.layoutBinding.toolbarForwardBt.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Official must be the first emoticon set's tab.
        assertEquals("Official", editor.layoutBinding.emoticonTabLayout.getTabAt(0).getText().toString());
        androidx.recyclerview.widget.RecyclerView grid =
                (androidx.recyclerview.widget.RecyclerView) editor.layoutBinding.emoticonViewPager.getChildAt(0);
        // The grid needs a measure and layout pass before view holders exist. 400x400 pixels
        // leaves room for at least the first cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 400);
        // Its cells show the pictures the forum serves, not nothing nor the broken-picture icon.
        android.widget.ImageView cell = (android.widget.ImageView) grid.findViewHolderForAdapterPosition(0).itemView;
        // The picture loads asynchronously, so this polls until the cell holds a real drawable.
        waitFor(() -> cell.getDrawable() != null && !(cell.getDrawable() instanceof unnamed.IconDrawable));
        cell.performClick();
        // A tap must write the first set's first emoticon alias into the message.
        String alias = unnamed.EmoticonManager.getInstance().getEmoticonSets().get(0).getEmoticons().get(0).alias;
        assertTrue(editor.messageEditText.getText().toString().contains(alias));
    }
}
