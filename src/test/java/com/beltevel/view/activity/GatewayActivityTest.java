/*
 * Drives GatewayActivity, MainActivity and PostActivity under Robolectric against the forum server
 * that Forum.start() returns. The link tests build a VIEW intent for a URL and let GatewayActivity
 * run through setup. They then read the next activity it started from its shadow, checking the
 * target class and the PostLocator extra. The shortcut test opens stored bookmarks through the
 * drawer controller and reads the dynamic shortcuts back from ShortcutManager. The sponsored-row
 * test finds the PageMarkerItem row on a thread page, then seeds PurchaseStore with a purchase and
 * clears it in a finally block.
 */
package com.beltevel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.fragment.PostFragment;
import com.beltevel.view.fragment.dialog.SupportDevelopmentDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import forum.ForumServer;
import unnamed.AppDatabase;
import unnamed.EncodedStrings;
import unnamed.PageMarkerItem;
import unnamed.PostLocator;
import unnamed.Purchase;
import unnamed.PurchaseStore;

/**
 * The ways in from outside a screen: forum links from other apps (GatewayActivity), the
 * launcher shortcuts of the most opened forums, and the sponsored rows among a thread's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayActivityTest {
    /**
     * Set once in startForum. Its baseUrl() supplies the host prefix of each link the tests open.
     */
    private static ForumServer server;

    @BeforeClass
    public static void startForum() {
        // Runs before the first test, so server is set by the time openLink or a page load needs
        // it.
        server = Forum.start();
    }

    /**
     * Wraps the URL in a VIEW intent and runs the activity through create, start and resume via
     * setup(). Any hand-off happens during setup, so the returned instance can already be
     * finishing.
     */
    private static GatewayActivity openLink(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return Robolectric.buildActivity(GatewayActivity.class, view).setup().get();
    }

    @Test
    public void aThreadLinkFromAnotherAppOpensThatThread() {
        // Links to the forum's host are offered to the app.
        Intent browsable = new Intent(Intent.ACTION_VIEW, Uri.parse("https://forum.example/showthread.php?t=102"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Asks the package manager which activities take a browsable VIEW for the forum host.
        // Entry 0 must be GatewayActivity, so its filter has to be the first match.
        List<ResolveInfo> handlers = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(browsable, 0);
        assertEquals(GatewayActivity.class.getName(), handlers.get(0).activityInfo.name);

        // t=102 must become a PostActivity intent whose PostLocator has threadId 102.
        GatewayActivity gateway = openLink(server.baseUrl() + "showthread.php?t=102");
        // The gateway hands off and closes itself instead of showing a screen of its own.
        assertTrue(gateway.isFinishing());
        Intent thread = shadowOf(gateway).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(102, ((PostLocator) thread.getParcelableExtra("ARG_POST_LINK")).threadId);

        // Starts PostActivity with the exact intent the gateway built, so that extra alone must be
        // enough to load page 0 with post 1002.
        PostActivity posts = Robolectric.buildActivity(PostActivity.class, thread).setup().get();
        PostFragment page = PostActivityTest.page(PostActivityTest.pager(posts), 0);
        assertNotNull(PostActivityTest.post(page, 1002));

        // The link's parameters may come in any order.
        PostLocator second = shadowOf(openLink(server.baseUrl() + "showthread.php?page=2&t=102"))
                .getNextStartedActivity().getParcelableExtra("ARG_POST_LINK");
        // page=2 placed before t=102 still parses as threadId 102 and page 2.
        assertEquals(102, second.threadId);
        assertEquals(2, second.page);
    }

    @Test
    public void aForumLinkOpensTheForumAndAnyOtherLinkNothing() {
        // f=3 maps to ThreadActivity, with forumId 3 in ARG_FORUM_LINK rather than ARG_POST_LINK.
        GatewayActivity gateway = openLink(server.baseUrl() + "forumdisplay.php?f=3");
        Intent forum = shadowOf(gateway).getNextStartedActivity();
        assertEquals(ThreadActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals(3, ((PostLocator) forum.getParcelableExtra("ARG_FORUM_LINK")).forumId);

        // A member link matches neither pattern. The gateway still finishes but starts nothing, so
        // getNextStartedActivity returns null.
        GatewayActivity other = openLink(server.baseUrl() + "member.php?u=7");
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void theMostOpenedForumBookmarksBecomeShortcutsInThatOrder() {
        // Two bookmarks with ids 2 and 3 are stored before MainActivity is built.
        AppDatabase bookmarks = AppDatabase.getInstance();
        bookmarks.addBookmark(new unnamed.Forum(2, "General Discussion", "", 0));
        bookmarks.addBookmark(new unnamed.Forum(3, "Tech News", "", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pass 1 opens every bookmark and pass 2 opens only id 3. That gives Tech News two opens
        // and General Discussion one, and these counts decide the ranks.
        for (int times : new int[]{1, 2}) {
            for (Object row : bookmarks.bookmarkDao.loadAll()) {
                unnamed.Forum bookmark = (unnamed.Forum) row;
                if (bookmark.bookmarkId == 3 || times == 1) {
                    main.drawerModule.controller.openBookmark(bookmark);
                }
            }
        }

        List<ShortcutInfo> shortcuts = main.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Both bookmarks become shortcuts, and rank 0 must be the one opened twice.
        assertEquals(2, shortcuts.size());
        // The list order of getDynamicShortcuts is not taken as rank order, so the rank-0 entry is
        // picked explicitly.
        ShortcutInfo first = shortcuts.get(0).getRank() == 0 ? shortcuts.get(0) : shortcuts.get(1);
        assertEquals("Tech News", first.getShortLabel().toString());
        // The first intent starts MainActivity. The second carries the VIEW_FORUM action and
        // ARG_FORUM_ID 3.
        Intent[] intents = first.getIntents();
        assertEquals(MainActivity.class.getName(), intents[0].getComponent().getClassName());
        assertEquals("android.intent.action.VIEW_FORUM", intents[1].getAction());
        assertEquals(3, intents[1].getIntExtra("ARG_FORUM_ID", 0));
    }

    /**
     * Returns the adapter position of the first PageMarkerItem, the item type the sponsored row
     * has here, or -1 if the page has none.
     */
    private static int adRow(PostFragment page) {
        for (int i = 0; i < page.postAdapter.getItemCount(); i++) {
            if (page.postAdapter.getItem(i) instanceof PageMarkerItem) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aThreadShowsASponsoredRowUnlessTheUserSupportedDevelopment() throws Exception {
        PostActivity thread = PostActivityTest.open(102);
        PostFragment page = PostActivityTest.page(PostActivityTest.pager(thread), 0);
        int position = adRow(page);
        assertTrue(position >= 0);
        // A row only has a view holder once it is laid out, so it is scrolled into view and the
        // main looper idled before findViewHolderForAdapterPosition.
        page.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(thread.getString(R.string.sponsored), ((TextView) row.findViewById(R.id.post_time)).getText().toString());
        // "Not interested" offers support development instead.
        row.findViewById(R.id.post_multiquote).performClick();
        // The dialog is shown through a fragment transaction, and idling lets it commit before the
        // lookup by TAG.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(thread.getSupportFragmentManager().findFragmentByTag(SupportDevelopmentDialogFragment.TAG));

        try {
            // Seeds a purchase keyed by the SKU from EncodedStrings index 62, with a JSON body
            // naming the same productId. A freshly opened thread 102 must then have no
            // PageMarkerItem.
            PurchaseStore.getInstance().purchasesBySku.put(EncodedStrings.get(62),
                    new Purchase("{\"productId\":\"" + EncodedStrings.get(62) + "\"}", ""));
            PostFragment premium = PostActivityTest.page(PostActivityTest.pager(PostActivityTest.open(102)), 0);
            assertEquals(-1, adRow(premium));
        } finally {
            // Clears every purchase, not just the seeded one, so later tests in the same process
            // start with none.
            PurchaseStore.getInstance().purchasesBySku.clear();
        }
    }
}
