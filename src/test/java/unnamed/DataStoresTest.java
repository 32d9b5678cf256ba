/*
 * Exercises the data layer the way screens reach it, through App's component providers and through
 * singletons: AppDatabase bookmarks, HistoryManager, ThemeManager, LoginSession accounts,
 * AppPreferences and ReadStateStore settings, plus the version 2 schema upgrade. Several tests
 * write through one path and read through the other, checking that both reach the same rows and
 * keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beltevel.App;
import com.beltevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.util.Collections;

/** The app's database and settings, reached through App's component as the screens reach them. */
@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {
    private AppComponent component() {
        // The component held by the application Robolectric builds for the test.
        return ((App) RuntimeEnvironment.getApplication()).component;
    }

    @Test
    public void bookmarkIsAddedFoundByQuickJumpSlotAndRemoved() {
        AppDatabase bookmarks = component().bookmarkStoreProvider.get();
        assertTrue(bookmarks.addBookmark(new Forum(12, "News", "Daily news", 0)));
        // Adding an equal bookmark again is rejected and returns false.
        assertFalse(bookmarks.addBookmark(new Forum(12, "News", "Daily news", 0)));
        // Saved searches all have id 0: they differ by their query.
        assertTrue(bookmarks.addBookmark(new Forum(0, "Mine", "query=a", 3)));
        // Same id 0 as the previous bookmark but a different query, so it is accepted.
        assertTrue(bookmarks.addBookmark(new Forum(0, "Other", "query=b", 3)));

        // As BookmarkDrawerItem assigns a slot.
        Forum news = (Forum) bookmarks.bookmarkDao.loadAll().get(0);
        // Index 0 is News, the first bookmark added; the slot is saved through getInstance's dao
        // and found through the provider's instance.
        news.quickJumpId = 2;
        AppDatabase.getInstance().dao.update(news);
        assertEquals("News", bookmarks.findByQuickJump(2).name);
        // No bookmark holds slot 1.
        assertNull(bookmarks.findByQuickJump(1));

        assertTrue(bookmarks.removeBookmark(new Forum(12, "News", "Daily news", 0)));
        assertFalse(bookmarks.isBookmarked(new Forum(12, "News", "Daily news", 0)));
        // Removing a bookmark frees its slot, while the saved searches stay.
        assertNull(bookmarks.findByQuickJump(2));
        assertTrue(bookmarks.isBookmarked(new Forum(0, "Other", "query=b", 3)));
    }

    @Test
    public void historyIsRecordedOncePerThreadKeptToItsLimitAndCleared() {
        HistoryManager history = HistoryManager.getInstance();
        // One more distinct thread than the limit, then thread 50; the count stays at MAX_ITEMS
        // and thread 1, the first recorded, is gone.
        for (int threadId = 1; threadId <= HistoryManager.MAX_ITEMS + 1; threadId++) {
            history.recordThread(thread(threadId, "Thread " + threadId), true);
        }
        history.recordThread(thread(50, "Thread 50"), true);
        assertEquals(HistoryManager.MAX_ITEMS, history.dao.count());
        assertEquals(0, history.dao.queryBuilder()
                .where(com.beltevel.model.database.HistoryDao.Properties.ThreadId.eq(1)).count());

        // As GeneralPreferenceFragment clears it.
        history.dao.deleteAll();
        assertEquals(0, history.dao.count());
    }

    @Test
    public void userThemeIsSavedAndReadBack() {
        ThemeManager themes = component().themeManager();
        // Four built-in themes, and the current one is one of them.
        assertEquals(4, themes.getAllThemes().size());
        assertFalse(themes.getCurrentTheme().isUserDefined());
        // The built-in theme takes its colours from its style.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.md_indigo_500), themes.getPrimaryColor());

        // A copy of the current theme with its own name and primary colour.
        Theme mine = new Theme(themes.getCurrentTheme());
        mine.name = "Mine";
        mine.primaryColor = 0xFF123456;
        themes.themeDao.insertOrReplace(mine);
        themes.setTheme(mine, false);

        // detachAll empties greenDAO's cached entities, so refreshTheme reads the theme back from
        // the database instead of reusing the object in memory.
        themes.themeDao.detachAll();
        themes.refreshTheme();
        assertEquals("Mine", themes.getCurrentTheme().name);
        assertTrue(themes.hasCustomColors());
        assertEquals(0xFF123456, themes.getPrimaryColor());
        // The user theme comes after the four built-ins, at index 4.
        assertEquals(4, themes.indexOf(themes.getCurrentTheme()));
    }

    @Test
    public void accountIsStoredAndMadeCurrent() {
        LoginSession session = LoginSession.getInstance();
        assertFalse(session.isLoggedIn());
        Account first = new Account(null, 7, "first", "secret", null, null, false, true);
        session.accountDao.insertOrReplace(first);
        session.setCurrentAccount(first);
        Account second = new Account(null, 8, "second", "secret", null, null, false, false);
        // The cookie list is stored with the account and must come back after reloading.
        second.cookies = Collections.singletonList(new HttpCookie("bbsessionhash", "abc"));
        session.accountDao.insertOrReplace(second);
        session.setCurrentAccount(second);

        session.accountDao.detachAll();
        // Detached and reset so getCurrentUser reloads the account from storage.
        session.reset();
        Account current = session.getCurrentUser();
        assertEquals("second", current.username);
        assertEquals("abc", current.cookies.get(0).getValue());
        // Both accounts are stored, but after the switch only one is marked active.
        assertEquals(2, session.accountDao.count());
        assertEquals(1, session.accountDao.queryBuilder()
                .where(com.beltevel.model.database.AccountDao.Properties.IsActive.eq(true)).count());
    }

    @Test
    public void settingsWrittenByTheScreensReadBackWhereTheyAreUsed() {
        AppPreferences settings = AppPreferences.getInstance();
        // Default interval before anything is written.
        assertEquals(15, settings.getNotificationInterval());
        // As NotificationsPreferenceFragment writes the interval and NotificationService reads it.
        settings.putInt(R.string.pref_key_notification_service_interval, 30);
        // Written under one key and read back through getNotifyInterval on the provider's
        // instance.
        assertEquals(30, component().appPreferencesProvider.get().getNotifyInterval());

        // The quote id NotificationService reads back per user.
        ReadStateStore.getInstance().markQuoteSeen(7, 99);
        // The key is the pref key plus "_" and the user id, so user 7 reads key_7; 0 is the
        // default when missing.
        PreferenceManager readState = component().readStateStoreProvider.get();
        assertEquals(99, readState.sharedPreferences.getInt(readState.getKey(R.string.pref_key_latest_quote_id) + "_7", 0));

        // ThemeManager's night theme choice is a setting too.
        ThemeManager.getInstance().setThemeById(4, true);
        // The theme id passed with true is stored as the night theme setting.
        assertEquals(4, settings.getInt(R.string.pref_key_night_theme, 0));
    }

    @Test
    public void versionTwoDatabaseGainsTheBookmarkColumns() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Creates the database file under the app's name at version 2, with an old Bookmark table
        // and one row; onUpgrade stays empty because the file is only created here.
        SQLiteOpenHelper version2 = new SQLiteOpenHelper(app, "belteVel.db", null, 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE \"Bookmark\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"BookmarkId\" INTEGER NOT NULL ,"
                        + "\"Name\" TEXT NOT NULL ,\"Type\" INTEGER NOT NULL ,\"Order\" INTEGER NOT NULL ,\"Frequency\" INTEGER NOT NULL )");
                db.execSQL("INSERT INTO \"Bookmark\" VALUES (1, 5, 'Old', 0, 0, 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opened to write the file, and closed before AppDatabase opens it and finds version 2.
        version2.getWritableDatabase().close();

        AppDatabase bookmarks = AppDatabase.getInstance();
        Forum old = (Forum) bookmarks.bookmarkDao.loadAll().get(0);
        assertTrue(bookmarks.isBookmarked(new Forum(5, "Old", "", 0)));
        // The upgraded row gets 0 for its slot and "" for its description.
        assertEquals(0, old.quickJumpId);
        assertEquals("", old.description);
    }

    /**
     * Builds a ForumPost with only a thread id and a title, which is all recordThread needs here.
     */
    private static ForumPost thread(int threadId, String title) {
        ForumPost thread = new ForumPost();
        thread.threadId = threadId;
        thread.title = title;
        return thread;
    }
}
