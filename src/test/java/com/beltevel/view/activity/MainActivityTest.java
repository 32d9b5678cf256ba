/*
 * Starts MainActivity under Robolectric with the forum server from Forum.start(), then checks what
 * the screen shows and what it launches. startLoaded waits until ForumListFragment has data and
 * has stopped loading, because its load runs off the main thread. list() fetches that fragment by
 * tag. Tests read adapter rows, click rows, menu items and dialog buttons, and read the next
 * started intent from the activity's shadow. Some tests swap the fragment's ApiService to force a
 * network failure, or write default-forum and night-mode preferences before building the activity
 * so that setup sees them.
 */
package com.beltevel.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.widget.PopupMenu;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.fragment.ForumListFragment;
import com.beltevel.view.fragment.dialog.JumpToDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.CookieManager;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import unnamed.AccountManager;
import unnamed.AppDatabase;
import unnamed.AppPreferences;
import unnamed.BookmarkDrawerItem;
import unnamed.EventBus;
import unnamed.ForumItem;
import unnamed.ForumPost;
import unnamed.NumericTypeface;
import unnamed.ThemeManager;
import unnamed.ThreadGroupItem;

/** The launcher screen against the forum stand-in: the forum list, its menu and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void startForum() {
        // The returned server is not kept, because these tests reach it only through the app.
        Forum.start();
    }

    /** Lets the main thread run until the condition holds (loads run on a background thread). */
    private static void waitFor(BooleanSupplier condition) {
        // Polls for at most 10 seconds of wall time. Each pass idles the main looper so results
        // posted from the background load get delivered.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" instead of looping forever when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MainActivity startLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ForumListFragment list = list(activity);
        // Requires both conditions, so a load still in progress does not pass just because
        // loadedData is already set.
        waitFor(() -> list.loadedData != null && !list.loading);
        // One more idle lets the recycler view bind and lay out the delivered rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ForumListFragment list(MainActivity activity) {
        return (ForumListFragment) activity.getSupportFragmentManager().findFragmentByTag(ForumListFragment.TAG);
    }

    @Test
    public void forumListShowsTheForumsInSectionsUnderTheirCategories() {
        ForumListFragment list = list(startLoaded());
        // Position 0 is the first section header. Its 4 sub-items are Main Category's forum rows,
        // sub-forums included.
        ThreadGroupItem main = (ThreadGroupItem) list.adapter.getItem(0);
        assertEquals("Main Category", main.title.value);
        assertEquals(4, main.subItems.size());
        // Sections start open: the forum rows follow their section, sub-forums included.
        assertEquals("General Discussion", ((ForumItem) list.adapter.getItem(1)).forum.name);
        assertEquals("Off-topic Corner", ((ForumItem) list.adapter.getItem(2)).forum.name);
        // Positions 1 to 4 hold Main Category's four rows. That puts the next header at 5 and
        // Community's single row at 6, for 7 rows in all.
        ThreadGroupItem community = (ThreadGroupItem) list.adapter.getItem(5);
        assertEquals("Community", community.title.value);
        assertEquals("Feedback", ((ForumItem) list.adapter.getItem(6)).forum.name);
        assertEquals(7, list.adapter.getItemCount());
        // The rows are bound through ForumItemBinding.
        assertEquals("General Discussion",
                ((TextView) list.recyclerView.findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }

    @Test
    public void aTapOnAForumOpensItAndJumpToAThreadIdOpensTheThread() {
        MainActivity activity = startLoaded();
        // Row 1 is General Discussion, and tapping it starts ThreadActivity with ARG_FORUM_ID 2.
        list(activity).recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThreadActivity.class.getName(), forum.getComponent().getClassName());
        assertEquals(2, forum.getIntExtra("ARG_FORUM_ID", 0));

        // Jump-to with id 102 and the thread choice selected must start PostActivity with a
        // ForumPost whose id is 102.
        shadowOf(activity).clickMenuItem(R.id.jump_to);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((JumpToDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(JumpToDialogFragment.TAG)).getDialog();
        ((EditText) dialog.findViewById(R.id.id_input)).setText("102");
        ((RadioGroup) dialog.findViewById(R.id.jump_target)).check(R.id.jump_to_thread);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(102, ((ForumPost) thread.getParcelableExtra("ARG_THREAD")).id);
    }

    @Test
    public void bookmarkingTheListPutsItInTheDrawerAndAQuickJumpSlot() {
        MainActivity activity = startLoaded();
        // Bookmarking the home list adds a BookmarkDrawerItem named Home.
        shadowOf(activity).clickMenuItem(R.id.add_bookmark);
        BookmarkDrawerItem bookmark = bookmarkIn(activity.drawer.getDrawerItems());
        assertEquals("Home", bookmark.getName().getText());

        // Slot 1 as the row's menu offers it (group MAX_VALUE, id = slot): taking it stores it
        // and shows its number on the row.
        MenuItem slot1 = new PopupMenu(activity, activity.findViewById(R.id.toolbar)).getMenu()
                .add(Integer.MAX_VALUE, 1, 1, "#1");
        // Taking slot 1 stores it in the database and in the activity's quickJumpSource, and
        // switches the row's icon to the numeric-1 box.
        bookmark.onMenuItemClick(slot1);
        assertEquals("Home", AppDatabase.getInstance().findByQuickJump(1).name);
        assertEquals("Home", activity.quickJumpSource.get(1).name);
        assertEquals(NumericTypeface.Icon.mdn_numeric_1_box,
                bookmarkIn(activity.drawer.getDrawerItems()).getIcon().getIIcon());

        // Removing the bookmark leaves no bookmark item in the drawer.
        shadowOf(activity).clickMenuItem(R.id.remove_bookmark);
        assertNull(bookmarkIn(activity.drawer.getDrawerItems()));
    }

    /**
     * Returns the first BookmarkDrawerItem among the drawer items, or null when there is none.
     */
    private static BookmarkDrawerItem bookmarkIn(List<IDrawerItem> items) {
        for (IDrawerItem item : items) {
            if (item instanceof BookmarkDrawerItem) {
                return (BookmarkDrawerItem) item;
            }
        }
        return null;
    }

    @Test
    public void aFailedReloadShowsARetrySnackbarThatLoadsAgain() {
        MainActivity activity = startLoaded();
        ForumListFragment list = list(activity);
        // Nothing listens on port 1: the reload fails to connect.
        AccountManager nowhere = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(AccountManager.class);
        // The swapped service has a fresh CookieManager and EventBus, and an AccountManager aimed
        // at port 1, so the refresh fails without reaching the forum.
        list.apiService = new ApiService(nowhere, new CookieManager(), new EventBus());
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Waits on loading only, because loadedData is still set from the first load.
        waitFor(() -> !list.loading);

        Snackbar snackbar = activity.snackbarRef.get();
        assertNotNull(snackbar);
        assertEquals(activity.getString(R.string.error_network),
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString());
        // The failed reload keeps the 7 rows already shown.
        assertEquals(7, list.adapter.getItemCount());

        // The shared service is restored before Retry is pressed, so the retry reaches the forum.
        list.apiService = ApiService.getInstance();
        snackbar.getView().findViewById(R.id.snackbar_action).performClick();
        // loading is already true right after the click, before any idling.
        assertTrue(list.loading);
        waitFor(() -> !list.loading);
        assertEquals(7, list.adapter.getItemCount());
        // The successful load dismisses the error snackbar.
        assertTrue(!snackbar.isShownOrQueued());
    }

    @Test
    public void theDefaultForumOpensAtLaunchButNotWhenTheUserAsksForHome() {
        // The default forum is stored as JSON with id 3. Building MainActivity then starts
        // ThreadActivity with the VIEW_FORUM action and ARG_FORUM_ID 3.
        AppPreferences.getInstance().putString(R.string.pref_key_default_forum, "{\"id\":3,\"name\":\"Tech News\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW_FORUM", forum.getAction());
        assertEquals("com.beltevel.view.activity.ThreadActivity", forum.getComponent().getClassName());
        assertEquals(3, forum.getIntExtra("ARG_FORUM_ID", 0));

        // ARG_BY_USER set to true marks a launch the user asked for, and then no forum is started.
        Intent home = new Intent(activity, MainActivity.class).putExtra(MainActivity.ARG_BY_USER, true);
        MainActivity byUser = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertNull(shadowOf(byUser).getNextStartedActivity());
    }

    @Test
    public void theScreenOpensInTheNightThemeDuringTheNight() {
        ThemeManager themes = ThemeManager.getInstance();
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        themes.setBoolean(R.string.pref_key_auto_night_mode, true);
        // Night starts an hour before now and ends an hour after it, so now falls inside the
        // window. refreshTheme applies this before the activity is built.
        themes.putString(R.string.pref_key_night_start_time, LocalTime.now().minusHours(1).format(hhmm));
        themes.putString(R.string.pref_key_night_end_time, LocalTime.now().plusHours(1).format(hhmm));
        themes.refreshTheme();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The night theme (Dark) is the activity's theme, and its toolbar has the theme's colour.
        TypedValue primary = new TypedValue();
        // Resolves themePrimaryColor from the activity's theme. The night theme maps it to
        // md_grey_900, and the toolbar's ColorDrawable must use the same colour.
        activity.getTheme().resolveAttribute(R.attr.themePrimaryColor, primary, true);
        assertEquals(activity.getColor(R.color.md_grey_900), primary.data);
        assertEquals(primary.data, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
    }
}
