/*
 * Checks private messaging end to end against the forum server: the inbox and sent tabs, opening a
 * message, replying, quoting, writing a new message, and deleting a selection of messages. Each
 * test logs in, builds PrivateMessageActivity, waits for the inbox fragment to load, and then acts
 * through rows, the floating button or the event bus, reusing the compose helpers from
 * ComposeMessageActivityTest. Test messages are put on the shared board through toAlice and
 * removed by their body text after each test. Reads of the board go through the shared onBoard
 * helper.
 */
package com.beltevel.view.activity;

import static com.beltevel.view.activity.ComposeMessageActivityTest.composer;
import static com.beltevel.view.activity.ComposeMessageActivityTest.editor;
import static com.beltevel.view.activity.ComposeMessageActivityTest.onBoard;
import static com.beltevel.view.activity.ComposeMessageActivityTest.send;
import static com.beltevel.view.activity.ThreadActivityTest.login;
import static com.beltevel.view.activity.ThreadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.fragment.PrivateMessageContentFragment;
import com.beltevel.view.fragment.PrivateMessageFragment;
import com.beltevel.view.fragment.PrivateMessageViewPagerFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import forum.Board;
import forum.ForumServer;
import unnamed.PrivateMessageItem;

/** Private messages (PrivateMessageActivity and the conversation screen) against the forum stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageActivityTest {
    /**
     * Set once in startForum and shared by all tests; the helpers reach the board through it.
     */
    private static ForumServer server;

    @BeforeClass
    public static void startForum() {
        server = Forum.start();
    }

    /** The messages the tests made (and their copies) go again, so other tests see the seeded folders. */
    @After
    public void dropOwnMessages() {
        List<String> own = java.util.Arrays.asList("About Read me", "About Answer me", "About Quote me", "About Delete one",
                "About Delete two", "My answer to dave", "Hello carol");
        // Matching is on the message body, so any message whose body is in the list is removed
        // from the board, including a copy of one.
        onBoard(() -> server.board.pms.removeIf(p -> own.contains(p.message)));
    }

    /** A message of the test's own in alice's inbox, from dave. */
    private static Board.Pm toAlice(String title) {
        // The body is "About " plus the title. The returned Pm's id is what tests use to find its
        // row and to check its state on the server.
        return onBoard(() -> server.board.sendPm(server.board.user("dave"), Collections.singletonList(server.board.user("alice")),
                title, "About " + title, false, System.currentTimeMillis()));
    }

    private static PrivateMessageViewPagerFragment pager(PrivateMessageActivity activity) {
        return (PrivateMessageViewPagerFragment) activity.getSupportFragmentManager().findFragmentByTag(PrivateMessageViewPagerFragment.TAG);
    }

    private static PrivateMessageFragment loaded(PrivateMessageFragment[] tab) {
        // Waits for the fragment's request to finish, then idles so the loaded rows are bound
        // before they are read.
        waitFor(() -> tab[0] != null && tab[0].loadedData != null && !tab[0].loading);
        shadowOf(Looper.getMainLooper()).idle();
        return tab[0];
    }

    private static PrivateMessageFragment inbox(PrivateMessageViewPagerFragment pager) {
        // The null check keeps the lookup from failing while the pager has not yet created its
        // adapter.
        return loaded(new PrivateMessageFragment[] {pager.messagePagerAdapter == null ? null : pager.messagePagerAdapter.inboxFragment});
    }

    private static List<PrivateMessageItem> rows(PrivateMessageFragment list) {
        List<PrivateMessageItem> rows = new ArrayList<>();
        // Rows that are not PrivateMessageItem are skipped.
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            if (list.adapter.getItem(i) instanceof PrivateMessageItem) {
                rows.add((PrivateMessageItem) list.adapter.getItem(i));
            }
        }
        return rows;
    }

    private static View row(PrivateMessageFragment list, int id) {
        // The row is looked up by message id as a long, then scrolled into view and laid out so a
        // holder exists to click.
        int position = list.adapter.getPosition((long) id);
        list.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean listed(PrivateMessageFragment list, String title) {
        return rows(list).stream().anyMatch(row -> row.message.title.equals(title));
    }

    private static PrivateMessageActivity open() {
        // Every screen opened here belongs to the same logged-in account.
        login("alice", "alice123");
        return Robolectric.buildActivity(PrivateMessageActivity.class).setup().get();
    }

    @Test
    public void inboxAndSentListTheUsersMessages() {
        PrivateMessageActivity activity = open();
        PrivateMessageViewPagerFragment pager = pager(activity);
        PrivateMessageFragment inbox = inbox(pager);
        assertTrue(listed(inbox, "Hi there"));
        assertTrue(listed(inbox, "Weekend plans"));
        // A message this account sent does not show in its inbox.
        assertFalse(listed(inbox, "Re: Meeting notes"));

        // Switching to the second tab makes the pager load the sent fragment.
        pager.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        PrivateMessageFragment sent = loaded(new PrivateMessageFragment[] {pager.messagePagerAdapter.outboxFragment});
        assertTrue(listed(sent, "Re: Meeting notes"));
        assertFalse(listed(sent, "Hi there"));
    }

    /** Opens the message from its row in the inbox, as a tap does, and lets it load. */
    private static PrivateMessageContentActivity conversation(Board.Pm pm) {
        PrivateMessageActivity activity = open();
        row(inbox(pager(activity)), pm.id).performClick();
        // The row tap starts the conversation screen for a result; that intent is replayed into a
        // fully set-up activity.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        PrivateMessageContentActivity conversation = Robolectric.buildActivity(PrivateMessageContentActivity.class, opened).setup().get();
        PrivateMessageContentFragment content = content(conversation);
        waitFor(() -> content.loadedData != null && !content.loading);
        return conversation;
    }

    private static PrivateMessageContentFragment content(PrivateMessageContentActivity conversation) {
        return (PrivateMessageContentFragment) conversation.getSupportFragmentManager().findFragmentByTag(PrivateMessageContentFragment.TAG);
    }

    @Test
    public void openingAMessageShowsItAndMarksItRead() {
        Board.Pm pm = toAlice("Read me");
        PrivateMessageContentActivity conversation = conversation(pm);
        // The body is trimmed, so whitespace around the loaded message text does not affect the
        // check.
        assertEquals("About Read me", content(conversation).loadedData.posts.get(0).message.trim());
        // Opening the message marks it read on the server as well.
        assertTrue(onBoard(() -> server.board.pm(pm.id).read));
    }

    @Test
    public void aReplyFromTheConversationArrivesInTheSendersInbox() {
        PrivateMessageContentActivity conversation = conversation(toAlice("Answer me"));
        conversation.fab.performClick();
        ComposeMessageActivity composer = composer(conversation);
        // The reply composer starts with the original sender's username as the recipient.
        assertEquals("dave", editor(composer).layoutBinding.recipientsEditText.getText().toString());
        editor(composer).messageEditText.setText("My answer to dave");
        send(composer);
        waitFor(composer::isFinishing);
        // Folder 0 of the sender is searched for a message from user 7, the logged-in account,
        // with the typed body.
        assertTrue(onBoard(() -> server.board.folder(server.board.user("dave"), 0).stream()
                .anyMatch(p -> p.fromId == 7 && p.message.equals("My answer to dave"))));
    }

    @Test
    public void quotingAMessageOpensAReplyWithItsText() {
        PrivateMessageContentActivity conversation = conversation(toAlice("Quote me"));
        unnamed.Post message = content(conversation).loadedData.posts.get(0);
        // The quote action is sent through the event bus as a post action, and it opens a composer
        // that holds the quoted body.
        unnamed.EventBus.getInstance().post(new unnamed.PostActionEvent(message, R.id.post_item_quote));
        ComposeMessageActivity composer = composer(conversation);
        assertEquals("dave", editor(composer).layoutBinding.recipientsEditText.getText().toString());
        assertTrue(editor(composer).messageEditText.getText().toString().contains("About Quote me"));
    }

    @Test
    public void aNewMessageFromTheListArrivesInTheRecipientsInbox() {
        PrivateMessageActivity activity = open();
        inbox(pager(activity));
        activity.fab.performClick();
        ComposeMessageActivity composer = composer(activity);
        // The recipient is given by username.
        editor(composer).layoutBinding.recipientsEditText.setText("carol");
        editor(composer).titleEditText.setText("A new message");
        editor(composer).messageEditText.setText("Hello carol");
        send(composer);
        waitFor(composer::isFinishing);
        assertTrue(onBoard(() -> server.board.folder(server.board.user("carol"), 0).stream()
                .anyMatch(p -> p.fromId == 7 && p.title.equals("A new message"))));
    }

    @Test
    public void twoSelectedMessagesAreDeleted() {
        Board.Pm first = toAlice("Delete one");
        Board.Pm second = toAlice("Delete two");
        PrivateMessageActivity activity = open();
        PrivateMessageViewPagerFragment pager = pager(activity);
        PrivateMessageFragment inbox = inbox(pager);
        // Each long click adds its row to the selection; two selected rows leave two ids and an
        // open action mode.
        row(inbox, first.id).performLongClick();
        row(inbox, second.id).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.selectedIds.size());
        assertNotNull(pager.actionMode);

        // The action-mode handler is called directly with the delete item, and the confirmation
        // dialog is then accepted.
        pager.onActionItemClicked(pager.actionMode, pager.actionMode.getMenu().findItem(R.id.menu_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !listed(inbox, "Delete one") && !listed(inbox, "Delete two"));
        // After the delete the server returns null for both messages, while the seeded message
        // stays listed.
        assertTrue(onBoard(() -> server.board.pm(first.id) == null && server.board.pm(second.id) == null));
        assertTrue(listed(inbox, "Hi there"));
    }
}
