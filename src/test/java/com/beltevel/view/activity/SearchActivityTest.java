/*
 * Drives the search screens under Robolectric against a forum started once for the whole class,
 * and checks the rows each search shows against what the shared board holds. A test reaches a
 * SearchActivity in one of two ways: through the intent another screen has just started (next), or
 * by building one directly around a SearchQuery extra (open). It then finds the pager fragment by
 * tag and reads a page with rows, which waits on that page's loading flags while idling the main
 * looper. Expected ids are computed straight from the board under a lock on it, and threads a test
 * adds stay on the board for later tests in the class.
 */
package com.beltevel.view.activity;

import static com.beltevel.view.activity.ThreadActivityTest.login;
import static com.beltevel.view.activity.ThreadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.collection.SparseArrayCompat;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.view.fragment.AdvancedSearchFragment;
import com.beltevel.view.fragment.BaseViewPagerFragment;
import com.beltevel.view.fragment.SearchFragment;
import com.beltevel.view.fragment.SearchViewPagerFragment;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import forum.Board;
import unnamed.AppDatabase;
import unnamed.AppPreferences;
import unnamed.DrawerController;
import unnamed.EventBus;
import unnamed.PageJumpEvent;
import unnamed.PromptActivity;
import unnamed.ReadStateStore;
import unnamed.SearchQuery;
import unnamed.ThreadItem;

/** Search (SearchActivity and its pages, the advanced search form, saved searches) against the forum stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Set once before any test runs and shared by all of them; every read or change of it below
     * happens inside synchronized (board).
     */
    static Board board;

    /**
     * Runs once for the class, so the forum is up before the first activity sends a request.
     */
    @BeforeClass
    public static void startForum() {
        board = Forum.start().board;
    }

    /** Starts the search screen a screen has just started (its next started activity). */
    static SearchActivity next(android.app.Activity from) {
        // Robolectric hands back the next intent the activity started and removes it from its
        // queue, so each call sees the following launch; checking the class name fails fast if a
        // different screen was opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the caller's own intent keeps the extras that screen put in; setup() takes
        // the activity through create, start and resume.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static SearchActivity open(SearchQuery query) {
        // The query travels as the ARG_SEARCH extra, and the package plus class name name the
        // component directly.
        Intent intent = new Intent().setClassName("com.beltevel", SearchActivity.class.getName()).putExtra("ARG_SEARCH", query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static SearchViewPagerFragment pager(SearchActivity activity) {
        return (SearchViewPagerFragment) activity.getSupportFragmentManager().findFragmentByTag(SearchViewPagerFragment.TAG);
    }

    /** The ids of the threads (or posts) on the page at the pager position, once loaded. */
    static List<Integer> rows(SearchViewPagerFragment pager, int position) {
        // Pages are cached by pager position but only exist once the pager has created them, so
        // the first wait is for the cache entry and the second for its load.
        SparseArrayCompat<?> pages = ((BaseViewPagerFragment.FragmentPageAdapter<?>) pager.pagerAdapter).fragmentCache;
        waitFor(() -> pages.get(position) != null);
        SearchFragment page = (SearchFragment) pages.get(position);
        waitFor(() -> page.loadedData != null && !page.loading);
        // One more idle so adapter updates posted when the load finished are applied before the
        // items are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> rows = new ArrayList<>();
        // Items that are not ThreadItem are skipped, so the list holds only the ids the
        // ThreadItems carry, in adapter order.
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            Object item = page.adapter.getItem(i);
            if (item instanceof ThreadItem) {
                rows.add(((ThreadItem) item).thread.id);
            }
        }
        return rows;
    }

    static void clickDrawer(PromptActivity activity, long id) {
        // Looks the item up by its drawer identifier and hands it straight to the controller with
        // a null view and position 0, the same path a tap on the drawer would take, without any
        // touch.
        IDrawerItem item = activity.drawer.getDrawerItem(id);
        activity.drawerModule.controller.onItemClick(null, 0, item);
    }

    @Test
    public void theForumListsQuickSearchListsTheMatchingThreadsAndTheirSecondPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.quick_search);
        // The action view has to be expanded before its SearchView accepts a query; passing true
        // submits it, which launches the search screen that next() picks up.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("filler", true);

        SearchActivity activity = next(main);
        SearchViewPagerFragment pager = pager(activity);
        List<Integer> first = rows(pager, 0);
        // totalPages is only checked once page 0 has loaded, because the count comes with the
        // first result.
        assertEquals(2, pager.totalPages);
        // Moving the pager to position 1 makes it create and load the second page.
        pager.viewPager.setCurrentItem(1);
        List<Integer> second = rows(pager, 1);
        // The 24 filler threads (104-127), 20 on the first page, none twice.
        assertEquals(20, first.size());
        assertEquals(4, second.size());
        first.addAll(second);
        // Worked check: 20 plus 4 rows make 24, and 24 distinct ids inside 104..127 means no id
        // repeats across the two pages.
        assertEquals(24, first.stream().distinct().filter(id -> id >= 104 && id <= 127).count());
    }

    /** The first page of a search for the 48 posts of the filler threads, in one list (infinite scroll), once loaded. */
    static SearchFragment fillerPosts() {
        // Set before the activity is built so the page reads it when it is created.
        AppPreferences.getInstance().putBoolean(R.string.pref_key_infinite_scroll, true);
        SearchQuery query = new SearchQuery();
        query.setType(SearchQuery.Type.ADVANCED);
        query.setKeywords("filler");
        query.setIncludeAll(true);
        SearchViewPagerFragment pager = pager(open(query));
        // Called only to wait until page 0 has loaded; the cached fragment is returned below.
        rows(pager, 0);
        return (SearchFragment) ((BaseViewPagerFragment.FragmentPageAdapter<?>) pager.pagerAdapter).fragmentCache.get(0);
    }

    @Test
    public void withInfiniteScrollEachPageJoinsTheListOnceInItsPlace() {
        // Page 2 joins once, though asked for again while it loads.
        SearchFragment page = fillerPosts();
        EventBus.getInstance().post(new PageJumpEvent(2));
        // The second jump is posted while the first is still loading, before pageFirstIds has key
        // 2.
        EventBus.getInstance().post(new PageJumpEvent(2));
        waitFor(() -> page.pageFirstIds.indexOfKey(2) >= 0 && !page.loading);
        // 40 rows are page 1's 20 plus page 2's 20; had page 2 joined twice there would be 60.
        assertEquals(40, rows(page.pagerFragment, 0).size());

        // Page 3 is too far to join, so the list starts again there; page 2 then joins above it.
        SearchFragment again = fillerPosts();
        EventBus.getInstance().post(new PageJumpEvent(3));
        // Waiting for key 3 before asking for page 2 makes page 2 join a list that already holds
        // page 3.
        waitFor(() -> again.pageFirstIds.indexOfKey(3) >= 0 && !again.loading);
        EventBus.getInstance().post(new PageJumpEvent(2));
        waitFor(() -> again.pageFirstIds.indexOfKey(2) >= 0 && !again.loading);
        List<Integer> rows = rows(again.pagerFragment, 0);
        List<Integer> newestFirst = new ArrayList<>(rows);
        newestFirst.sort(Collections.reverseOrder());
        // Standing at the top of page 2, the list may go on to join page 1 above it.
        assertEquals(again.pageFirstIds.indexOfKey(1) >= 0 ? 48 : 28, rows.size());
        // Comparing with a descending copy proves each page landed in its own place and not merely
        // once.
        assertEquals(newestFirst, rows);
    }

    @Test
    public void newPostsListsTheThreadsWithUnreadPosts() {
        int fresh;
        synchronized (board) {
            // Stamped with the current time, so the new thread is the newest the account has not
            // read.
            fresh = board.addThread(7, board.user("bob"), "Something new for alice", "", "Fresh.", System.currentTimeMillis()).id;
        }
        // Logs in before the main screen is built, so the account is current when the drawer entry
        // starts its search.
        login("alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawer(main, DrawerController.NEW_POSTS);
        SearchActivity activity = next(main);
        List<Integer> expected;
        synchronized (board) {
            Board.User alice = board.user("alice");
            // The expected ids come from the board's own unread rule; both lists are sorted
            // because row order is not what this test checks.
            expected = board.threads.stream().filter(t -> board.hasUnread(alice, t)).map(t -> t.id).sorted().collect(Collectors.toList());
        }
        List<Integer> rows = rows(pager(activity), 0);
        rows.sort(null);
        // Guards against the expected list and the rows agreeing while both leave out the thread
        // just added.
        assertTrue(rows.contains(fresh));
        assertEquals(expected, rows);
        assertEquals(activity.getString(R.string.search_new_posts), activity.getTitle().toString());
    }

    @Test
    public void aUsersPostsAndMyRecentThreadsListTheirOwn() {
        login("alice", "alice123");
        SearchQuery query = new SearchQuery();
        query.setType(SearchQuery.Type.USER_POSTS);
        query.user = new unnamed.PostAuthor();
        query.user.id = 8;
        query.user.name = "bob";
        SearchActivity activity = open(query);
        List<Integer> expected;
        synchronized (board) {
            // Not sorted afterwards, so the rows must match this exactly: bob's posts that are not
            // deleted, newest first, cut to the 20 a page holds.
            expected = board.posts.stream().filter(p -> p.authorId == 8 && !p.deleted)
                    .sorted((a, b) -> Long.compare(b.time, a.time)).limit(20).map(p -> p.id).collect(Collectors.toList());
        }
        assertEquals(expected, rows(pager(activity), 0));
        assertEquals("Posts by bob", activity.getTitle().toString());

        // Run from the search screen itself, so next() reads the intent this activity starts.
        clickDrawer(activity, DrawerController.MY_RECENT_THREADS);
        List<Integer> mine = rows(pager(next(activity)), 0);
        synchronized (board) {
            assertTrue(mine.stream().allMatch(id -> board.thread(id).authorId == 7));
        }
        assertTrue(mine.containsAll(Arrays.asList(100, 102, 130)));
    }

    @Test
    public void whoQuotedMeListsThePostsNamingTheUserAndRemembersTheNewest() {
        int quote;
        synchronized (board) {
            // The body quotes alice's post in the forum's QUOTE=name;postid form; firstPost gives
            // the new thread's opening post, whose id should lead the list.
            quote = board.firstPost(board.addThread(7, board.user("carol"), "Quoting for the search", "",
                    "[QUOTE=alice;1002]Welcome[/QUOTE] Thanks.", System.currentTimeMillis())).id;
        }
        login("alice", "alice123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickDrawer(main, DrawerController.WHO_QUOTED_ME);
        List<Integer> rows = rows(pager(next(main)), 0);
        // Newest first, with the seeded quote (bob's 1003) among them; the newest is remembered as seen.
        assertEquals(quote, (int) rows.get(0));
        assertTrue(rows.contains(1003));
        ReadStateStore store = ReadStateStore.getInstance();
        // The stored key is the pref key plus an account suffix; the default of 0 makes a missing
        // value fail the comparison.
        assertEquals(quote, store.sharedPreferences.getInt(store.getKey(R.string.pref_key_latest_quote_id) + "_7", 0));
    }

    @Test
    public void theAdvancedSearchSendsTheChosenForumAndPrefix() {
        SearchQuery empty = new SearchQuery();
        empty.setType(SearchQuery.Type.ADVANCED);
        // An ADVANCED query without keywords opens the search form, not a result list.
        SearchActivity form = open(empty);
        AdvancedSearchFragment fragment = (AdvancedSearchFragment) form.getSupportFragmentManager().findFragmentByTag(AdvancedSearchFragment.TAG);
        // The forum's choices load behind a progress dialog.
        waitFor(() -> fragment.forumNames != null);
        // Idling once more lets the form finish binding the loaded choices before a field is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        fragment.binding.keywordsInput.setText("new");
        // Choice indexes are found by name in the lists the form loaded, so the test does not
        // depend on where those entries sit.
        choose(fragment.binding.forumsInput, Arrays.asList(fragment.forumNames).indexOf("Tech News"));
        choose(fragment.binding.prefixesInput, fragment.prefixList.stream().map(c -> c.value).collect(Collectors.toList()).indexOf("news"));
        assertEquals("Tech News", fragment.binding.forumsInput.getText().toString());
        // Submitting the form launches the result screen that next(form) picks up.
        shadowOf(form).clickMenuItem(R.id.search);

        List<Integer> rows = rows(pager(next(form)), 0);
        rows.sort(null);
        // Of the threads with "new", only forum 3's news threads (130 and 137 in the seed).
        List<Integer> expected;
        synchronized (board) {
            // Mirrors the search on the board: forum 3, prefix "news", and "new" found
            // case-insensitively in the title joined with any post's text, so words such as "news"
            // also match.
            expected = board.threads.stream().filter(t -> t.forumId == 3 && t.prefix.equals("news")
                    && board.postsOf(t.id).stream().anyMatch(p -> (t.title + " " + p.message).toLowerCase().contains("new")))
                    .map(t -> t.id).sorted().collect(Collectors.toList());
        }
        assertTrue(expected.containsAll(Arrays.asList(130, 137)));
        assertEquals(expected, rows);
    }

    /** Ticks the choice in the multi-choice dialog the field opens, and confirms it. */
    static void choose(EditText field, int which) {
        field.performClick();
        // The click opens the field's dialog, which is then the latest one Robolectric has
        // recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Idling lets the dialog lay out its list before an item view is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        // The view for the position is passed with the position as both index and id, as a tap on
        // that row would send.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        // The positive button is what writes the ticked choice back into the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSavedSearchReopensFromTheDrawerWithTheSameResults() {
        SearchQuery query = new SearchQuery();
        query.setType(SearchQuery.Type.FORUM);
        query.setForumIds(new String[]{"3"});
        // The "query" extra field sends the search words alongside the forum id.
        query.extraFields.put("query", "the");
        SearchActivity activity = open(query);
        List<Integer> rows = rows(pager(activity), 0);

        shadowOf(activity).clickMenuItem(R.id.add_bookmark);
        // Idling commits the transaction that adds the naming dialog, so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        CommonEditTextDialogFragment name = (CommonEditTextDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CommonEditTextDialogFragment.TAG);
        name.editText.setText("Tech threads");
        ((AlertDialog) name.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        unnamed.Forum saved = null;
        // Keeps the last bookmark the query returns; the assertion below checks it is the one just
        // named.
        for (Object bookmark : AppDatabase.getInstance().bookmarkDao.queryBuilder().list()) {
            saved = (unnamed.Forum) bookmark;
        }
        assertEquals("Tech threads", saved.name);

        // Opening through the drawer controller starts a new search screen from the stored
        // bookmark.
        activity.drawerModule.controller.openBookmark(saved);
        SearchActivity reopened = next(activity);
        // Same ids in the same order, so the bookmark carries the whole query and not only its
        // name.
        assertEquals(rows, rows(pager(reopened), 0));
        assertEquals("Tech threads", reopened.getTitle().toString());
    }

    @Test
    public void aSearchWithoutMatchesShowsTheForumsMessage() {
        SearchQuery query = new SearchQuery();
        query.setType(SearchQuery.Type.ADVANCED);
        query.setKeywords("zzzqqq");
        SearchViewPagerFragment pager = pager(open(query));
        SparseArrayCompat<?> pages = ((BaseViewPagerFragment.FragmentPageAdapter<?>) pager.pagerAdapter).fragmentCache;
        // Waits on three things together: page 0 exists, its load has ended and some dialog has
        // been shown.
        waitFor(() -> pages.get(0) != null && !((SearchFragment) pages.get(0)).loading && ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title goes in the failure message; the check itself is that the message
        // text contains "no matches".
        assertTrue(shadowOf(dialog).getTitle() + "", String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText()).contains("no matches"));
    }
}
