/*
 * Drives ThreadActivity under Robolectric against a forum started once for the class, and checks
 * which threads each list shows and in what order. An activity is opened by an intent whose action
 * picks the list (a forum or the subscriptions) and whose extra gives the forum id. Each page is
 * reduced to readable rows: plain thread ids, "sticky" for a group header and bracketed ids for
 * the threads under it. The waitFor and login helpers defined here are also imported by
 * SearchActivityTest.
 */
package com.beltevel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.fragment.ThreadFragment;
import com.beltevel.view.fragment.ThreadViewPagerFragment;
import com.beltevel.view.fragment.dialog.DisplayOptionsDialogFragment;
import com.beltevel.view.fragment.dialog.PageJumpDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.hash.Hashing;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieManager;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.EventBus;
import unnamed.LoginSession;
import unnamed.PageItem;
import unnamed.QueryResult;
import unnamed.ResultHandler;
import unnamed.ThreadGroupItem;
import unnamed.ThreadItem;

/** A forum's thread list (ThreadActivity) against the forum stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThreadActivityTest {
    @BeforeClass
    public static void startForum() {
        Forum.start();
    }

    /** Lets the main thread run until the condition holds (pages load on a background thread). */
    static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline; the condition is tested before each idle, so a condition that
        // already holds returns at once, and each idle delivers the results posted to the main
        // thread.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once the deadline passes, rather than looping
            // forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs the user in as the login dialog does (md5 password), and makes the account current. */
    static void login(String user, String password) {
        String md5 = Hashing.md5().hashString(password, StandardCharsets.UTF_8).toString();
        // Turns the callback-style login into a value; blockingFirst holds the test thread until
        // the emitter receives its first result.
        QueryResult account = Observable.<QueryResult>create(
                e -> ApiService.getInstance().login(user, md5, ResultHandler.of(e))).blockingFirst();
        LoginSession.getInstance().setCurrentAccount(account);
    }

    static ThreadActivity open(String action, int forumId) {
        // The action picks which list is shown; the subscriptions test passes 0 as the forum id.
        Intent intent = new Intent(action).putExtra("ARG_FORUM_ID", forumId)
                .setClassName("com.beltevel", ThreadActivity.class.getName());
        return Robolectric.buildActivity(ThreadActivity.class, intent).setup().get();
    }

    static ThreadViewPagerFragment pager(ThreadActivity activity) {
        return (ThreadViewPagerFragment) activity.getSupportFragmentManager().findFragmentByTag(ThreadViewPagerFragment.TAG);
    }

    /** The page at the pager position, once loaded. */
    static ThreadFragment page(ThreadViewPagerFragment pager, int position) {
        // Waits first for the pager to create the page and then for its load to end, as in
        // SearchActivityTest.
        waitFor(() -> pager.pagerAdapter.fragmentCache.get(position) != null);
        ThreadFragment page = pager.pagerAdapter.fragmentCache.get(position);
        waitFor(() -> page.loadedData != null && !page.loading);
        return page;
    }

    /** The rows: thread ids, "sticky" for the group header and [id] for the threads under it. */
    static List<String> rows(ThreadFragment page) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.adapter.getItemCount(); i++) {
            Object item = page.adapter.getItem(i);
            // Any other item kind, such as the PageItem header used with infinite scroll, is left
            // out of the rows.
            if (item instanceof ThreadGroupItem) {
                rows.add("sticky");
            } else if (item instanceof ThreadItem) {
                ThreadItem row = (ThreadItem) item;
                rows.add(row.parent != null ? "[" + row.thread.id + "]" : String.valueOf(row.thread.id));
            }
        }
        return rows;
    }

    @Test
    public void aForumShowsItsFirstPageWithTheStickyThreadsGroupedThenItsSecondPage() {
        ThreadActivity activity = open("android.intent.action.VIEW_FORUM", 2);
        ThreadViewPagerFragment pager = pager(activity);
        List<String> first = rows(page(pager, 0));
        // The forum's announcement and its two sticky threads sit under the header, open.
        assertEquals(Arrays.asList("sticky", "[101]", "[100]"), Arrays.asList(first.get(0), first.get(2), first.get(3)));
        assertEquals("102", first.get(4));
        // 24 rows, counting the "sticky" header.
        assertEquals(24, first.size());
        assertEquals("General Discussion", activity.getTitle().toString());
        assertEquals(2, pager.totalPages);

        pager.viewPager.setCurrentItem(1);
        // Page 2 holds the remaining six threads, newest id first.
        assertEquals(Arrays.asList("108", "107", "106", "105", "104", "103"), rows(page(pager, 1)));
    }

    @Test
    public void theDisplayOptionsFilterByPrefix() {
        ThreadActivity activity = open("android.intent.action.VIEW_FORUM", 3);
        ThreadViewPagerFragment pager = pager(activity);
        assertEquals(5, rows(page(pager, 0)).size());

        shadowOf(activity).clickMenuItem(R.id.forum_menu_display_options);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) pager.getChildFragmentManager().findFragmentByTag(DisplayOptionsDialogFragment.TAG);
        Dialog dialog = options.getDialog();
        // Prefix choices: any, then the forum's ((no prefix), news, review, question).
        ((Spinner) dialog.findViewById(R.id.prefix_spinner)).setSelection(2);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fetched again from the cache after applying, since the options belong to the page at
        // position 0.
        ThreadFragment filtered = pager.pagerAdapter.fragmentCache.get(0);
        assertEquals("news", filtered.displayOptions.params.get("prefixid"));
        // Applying the options reloads the page, so rows are read only once that load ends.
        waitFor(() -> !filtered.loading);
        assertEquals(Arrays.asList("137", "130"), rows(filtered));
    }

    @Test
    public void thePagingBarJumpsToTheChosenPage() {
        ThreadActivity activity = open("android.intent.action.VIEW_FORUM", 2);
        ThreadViewPagerFragment pager = pager(activity);
        page(pager, 0);
        pager.binding.pageJumpButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment jump = (DialogFragment) pager.getChildFragmentManager().findFragmentByTag(PageJumpDialogFragment.TAG);
        AlertDialog dialog = (AlertDialog) jump.getDialog();
        ((EditText) dialog.findViewById(R.id.page_input)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> pager.viewPager.getCurrentItem() == 1);
        assertEquals(Arrays.asList("108", "107", "106", "105", "104", "103"), rows(page(pager, 1)));
    }

    @Test
    public void theSubscriptionsListShowsTheUsersSubscribedThreads() {
        login("alice", "alice123");
        ThreadActivity activity = open("android.intent.action.VIEW_SUBSCRIPTIONS", 0);
        List<String> rows = rows(page(pager(activity), 0));
        // The rows go in the failure message; extra subscribed threads are allowed, only these two
        // are required.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("102", "130")));
    }

    @Test
    public void withInfiniteScrollTheNextPageJoinsTheListUnderItsOwnHeader() {
        // Set before the activity is built so the page starts in infinite-scroll mode.
        AppPreferences.getInstance().putBoolean(R.string.pref_key_infinite_scroll, true);
        ThreadActivity activity = open("android.intent.action.VIEW_FORUM", 2);
        ThreadViewPagerFragment pager = pager(activity);
        ThreadFragment page = page(pager, 0);
        // In this mode the list opens with a PageItem header for page 1, which rows() leaves out.
        assertTrue(page.adapter.getItem(0) instanceof PageItem);
        // Scrolling to the end loads page 2 into the same list.
        page.recyclerView.scrollToPosition(page.adapter.getItemCount() - 1);
        // pages is keyed by page number, so key 2 appears once page 2 has joined.
        waitFor(() -> page.pages.indexOfKey(2) >= 0 && !page.loading);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = rows(page);
        // 30 rows are page 1's 24 plus page 2's 6.
        assertEquals(30, rows.size());
        // Positions 23 and 24 are the last row of page 1 and the first of page 2.
        assertEquals(Arrays.asList("109", "108"), rows.subList(23, 25));
        // page 2's own header sits right before its first thread, 108.
        int header = page.adapter.getPosition(page.pages.get(2));
        assertEquals(108, ((ThreadItem) page.adapter.getItem(header + 1)).thread.id);
        // Still one ThreadFragment: the next page joined the existing list instead of a second
        // pager page being made.
        assertEquals(1, pager.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ThreadFragment).count());
    }

    @Test
    public void aFailedLoadOffersToLoadAgain() {
        ThreadActivity activity = open("android.intent.action.VIEW_FORUM", 2);
        ThreadFragment page = page(pager(activity), 0);
        // Nothing listens on port 1: the reload fails to connect, the rows stay and a retry is offered.
        AccountManager nowhere = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(AccountManager.class);
        // Only this page's service is swapped, so the refresh alone goes to the closed port.
        page.apiService = new ApiService(nowhere, new CookieManager(), new EventBus());
        page.refreshPage();
        waitFor(() -> !page.loading);
        Snackbar snackbar = activity.snackbarRef.get();
        // The rows from the earlier load are still all there after the failure.
        assertEquals(24, rows(page).size());
        // The forum's own service is put back before retrying, so the retry from the snackbar
        // action can succeed.
        page.apiService = ApiService.getInstance();
        snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> !page.loading);
        assertEquals(24, rows(page).size());

        // A forum the forum does not know: its message is shown.
        ThreadActivity unknown = open("android.intent.action.VIEW_FORUM", 999);
        // Read from the cache without waiting for a load, since that load ends in the forum's
        // error rather than data.
        ThreadFragment none = pager(unknown).pagerAdapter.fragmentCache.get(0);
        waitFor(() -> !none.loading && ShadowDialog.getLatestDialog() != null);
        // The dialog shows the forum's own error text for an unknown forum id.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .startsWith("Invalid Forum specified"));
    }
}
