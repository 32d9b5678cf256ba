package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.beltevel.R;
import com.beltevel.model.database.BookmarkDao;
import com.beltevel.view.activity.PostActivity;
import com.beltevel.view.activity.MainActivity;
import com.beltevel.view.fragment.dialog.LoginDialogFragment;
import com.beltevel.view.fragment.dialog.progress.LoginProgressDialogFragment;
import com.beltevel.view.activity.SearchActivity;
import com.beltevel.view.fragment.dialog.LoginPromptDialogFragment;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a screen's navigation drawer (MaterialDrawer) and answers its clicks. Each entry opens
 * its screen by the intent that screen accepts; the screens of later issues are named by class, so
 * an entry works once its activity is in the app.
 */
public class DrawerController {
    /**
     * Identifiers of the fixed drawer entries, which onItemClick dispatches on. BOOKMARKS marks
     * the bookmark section header, which refreshBookmarks removes by this identifier. Each value
     * must stay distinct from the others.
     */
    public static final long HOME = 1;
    public static final long SUBSCRIPTIONS = 2;
    public static final long NEW_POSTS = 3;
    public static final long MY_RECENT_THREADS = 4;
    public static final long MY_RECENT_POSTS = 5;
    public static final long WHO_QUOTED_ME = 6;
    public static final long PRIVATE_MESSAGES = 7;
    public static final long SETTINGS = 8;
    public static final long BOOKMARKS = 9;
    public static final long ADVANCED_SEARCH = 10;

    /**
     * Set only at the end of start. refreshAccount and refreshBookmarks return early until then,
     * because the header and the drawers do not exist yet.
     */
    public boolean started;
    public PromptActivity activity;
    /** The bookmark rows now in a drawer, so a refresh can take them out again. */
    public final List<BookmarkDrawerItem> bookmarkItems = new ArrayList<>();
    /** The stored accounts the account header offers. */
    public final List<Account> accountsOnHeader = new ArrayList<>();

    /** An intent for one of the app's screens, by its class name in com.beltevel.view.activity. */
    public static Intent screen(final Context context, final String activityName, final String action) {
        // The target is named by a string, so this compiles without the activity class. If the app
        // declares no such activity, starting the intent throws ActivityNotFoundException.
        final Intent intent = new Intent(action);
        intent.setClassName(context, "com.beltevel.view.activity." + activityName);
        return intent;
    }

    /** Builds the drawer (and the bookmark drawer) into the activity's content view. */
    public void start(final PromptActivity activity) {
        this.activity = activity;
        final AppPreferences preferences = activity.displaySettings;

        // The header is built first because the drawer takes it through withAccountHeader. Header
        // clicks go to onProfileClick.
        activity.accountHeader = new AccountHeaderBuilder()
                .withActivity(activity)
                .withSelectionListEnabledForSingleProfile(false)
                .withOnAccountHeaderListener((view, profile, current) -> onProfileClick(profile))
                .build();

        // Every entry is unselectable (see item) and -1 selects none. A tap opens a screen and
        // leaves no highlight behind.
        final DrawerBuilder builder = new DrawerBuilder()
                .withActivity(activity)
                .withAccountHeader(activity.accountHeader)
                .withOnDrawerItemClickListener(this::onItemClick)
                .addDrawerItems(
                        item(HOME, R.string.drawer_home, GoogleMaterial.Icon.gmd_home),
                        item(SUBSCRIPTIONS, R.string.drawer_subscriptions, GoogleMaterial.Icon.gmd_bookmark),
                        item(NEW_POSTS, R.string.drawer_new_posts, GoogleMaterial.Icon.gmd_new_releases),
                        item(MY_RECENT_THREADS, R.string.drawer_my_recent_threads, GoogleMaterial.Icon.gmd_subject),
                        item(MY_RECENT_POSTS, R.string.drawer_my_recent_posts, GoogleMaterial.Icon.gmd_comment),
                        item(WHO_QUOTED_ME, R.string.drawer_who_quoted_me, GoogleMaterial.Icon.gmd_format_quote),
                        item(ADVANCED_SEARCH, R.string.drawer_advanced_search, GoogleMaterial.Icon.gmd_search),
                        item(PRIVATE_MESSAGES, R.string.drawer_private_messages, GoogleMaterial.Icon.gmd_email),
                        new DividerDrawerItem(),
                        item(SETTINGS, R.string.drawer_settings, GoogleMaterial.Icon.gmd_settings))
                .withSelectedItem(-1);
        // A screen without a toolbar helper gets a drawer with no toolbar attached.
        if (activity.toolbarHelper != null) {
            builder.withToolbar(activity.toolbarHelper.toolbar);
        }
        activity.drawer = builder.build();
        activity.navigationModule.holder = activity.drawer;

        // The end-side bookmark drawer exists only while this setting is on. When it exists,
        // refreshBookmarks fills it instead of the main drawer.
        if (preferences.getBoolean(R.string.pref_key_show_bookmarks_on_right_drawer, R.bool.pref_default_show_bookmarks_on_right_drawer)) {
            activity.bookmarkDrawer = new DrawerBuilder()
                    .withActivity(activity)
                    .withDrawerGravity(Gravity.END)
                    .withOnDrawerItemClickListener(this::onItemClick)
                    .withSelectedItem(-1)
                    .append(activity.drawer);
        }
        // Set before the two refreshes, which would otherwise do nothing.
        started = true;
        refreshAccount();
        refreshBookmarks();
    }

    /**
     * Unselectable, so tapping an entry never leaves it marked as the current one.
     */
    public static PrimaryDrawerItem item(final long identifier, final int name, final GoogleMaterial.Icon icon) {
        return new PrimaryDrawerItem().withIdentifier(identifier).withName(name).withIcon(icon).withSelectable(false);
    }

    /** The account header shows the logged-in account, or a log-in entry. */
    public void refreshAccount() {
        if (!started) {
            return;
        }
        // The first profile is the logged-in account, or a log-in entry with no identifier when
        // nobody is logged in.
        final Account account = LoginSession.getInstance().getCurrentUser();
        final IProfile profile = account != null
                ? new ProfileDrawerItem().withIdentifier(account.userId).withName(account.username).withIcon(GoogleMaterial.Icon.gmd_account_circle)
                : new ProfileDrawerItem().withName(activity.getString(R.string.drawer_login)).withIcon(GoogleMaterial.Icon.gmd_account_circle);
        // Cleared first, so repeated refreshes do not pile up profiles.
        activity.accountHeader.clear();
        activity.accountHeader.addProfiles(profile);
        // The other stored accounts follow, to switch to (by their saved cookies).
        accountsOnHeader.clear();
        // Every stored account is kept, the current one included, so onProfileClick can match any
        // profile by userId. Only the others get a second profile row, because the current one is
        // already shown first.
        for (Object stored : LoginSession.getInstance().accountDao.loadAll()) {
            final Account other = (Account) stored;
            // The cookies as stored at its login (what a login answers is the live cookie store).
            other.cookies = LoginSession.getInstance().loadCookies(other.userId);
            accountsOnHeader.add(other);
            if (account == null || other.userId != account.userId) {
                activity.accountHeader.addProfiles(new ProfileDrawerItem().withIdentifier(other.userId)
                        .withName(other.username).withIcon(GoogleMaterial.Icon.gmd_account_circle));
            }
        }
    }

    /**
     * Puts the stored bookmarks, in their order, into the drawer (under a Bookmarks section) or
     * into the bookmark drawer, with the quick-jump slots as the settings have them.
     */
    @SuppressWarnings("unchecked")
    public void refreshBookmarks() {
        if (!started) {
            return;
        }
        final AppPreferences preferences = activity.displaySettings;
        // Rebuilt on every refresh from the settings. It is null while quick jump is disabled.
        activity.quickJumpSource = preferences.isQuickJumpEnabled()
                ? new QuickJumpSource(preferences, AppDatabase.getInstance()) : null;
        // With a bookmark drawer the bookmarks go there. Otherwise they go below the main drawer's
        // entries.
        final Drawer target = activity.bookmarkDrawer != null ? activity.bookmarkDrawer : activity.drawer;
        // The previous section header and rows are removed by identifier before new ones are
        // added, so a refresh never duplicates them. bookmarkItems is how the old rows are found.
        target.removeItem(BOOKMARKS);
        for (BookmarkDrawerItem item : bookmarkItems) {
            target.removeItem(item.getIdentifier());
        }
        bookmarkItems.clear();

        final List<Forum> bookmarks = AppDatabase.getInstance().bookmarkDao.queryBuilder()
                .orderAsc(BookmarkDao.Properties.Order).list();
        final List<IDrawerItem> items = new ArrayList<>();
        // No bookmarks means no section header and no rows at all.
        if (!bookmarks.isEmpty()) {
            items.add(new SectionDrawerItem().withIdentifier(BOOKMARKS).withName(R.string.drawer_bookmarks));
        }
        for (Forum bookmark : bookmarks) {
            final BookmarkDrawerItem item = new BookmarkDrawerItem(activity, bookmark);
            bookmarkItems.add(item);
            items.add(item);
        }
        // All rows are added in one call, in ascending Order.
        target.addItems(items.toArray(new IDrawerItem[0]));
    }

    public boolean onItemClick(final View view, final int position, final IDrawerItem item) {
        final PromptActivity activity = this.activity;
        // Bookmark rows are handled before the identifier dispatch, so their identifiers are never
        // compared with the entry constants.
        if (item instanceof BookmarkDrawerItem) {
            openBookmark(((BookmarkDrawerItem) item).bookmark);
            return false;
        }
        final long id = item.getIdentifier();
        if (id == HOME) {
            if (!(activity instanceof MainActivity)) {
                MainActivity.startMainByUser(activity);
            }
        } else if (id == SUBSCRIPTIONS) {
            // The subscriptions are the user's own too: without a logged-in user the login prompt shows.
            if (!LoginPromptDialogFragment.promptIfLoggedOut(activity)) {
                BaseActivity.startActivityKeepingTitle(activity, screen(activity, "ThreadActivity", "android.intent.action.VIEW_SUBSCRIPTIONS"));
            }
        } else if (id == NEW_POSTS) {
            BaseActivity.startActivityKeepingTitle(activity, screen(activity, "SearchActivity", "android.intent.action.SEARCH_NEW_POSTS"));
        } else if (id == MY_RECENT_THREADS || id == MY_RECENT_POSTS || id == WHO_QUOTED_ME) {
            // The user's own lists need a logged-in user: without one the login prompt shows.
            if (!LoginPromptDialogFragment.promptIfLoggedOut(activity)) {
                final SearchQuery query = new SearchQuery();
                if (id == MY_RECENT_THREADS) {
                    query.setType(SearchQuery.Type.MY_RECENT_THREADS);
                } else if (id == MY_RECENT_POSTS) {
                    query.setType(SearchQuery.Type.MY_RECENT_POSTS);
                } else {
                    query.setType(SearchQuery.Type.WHO_QUOTED_ME);
                    // Reached only after promptIfLoggedOut returned false. getCurrentUser is
                    // dereferenced here, so this relies on that result meaning a user is logged
                    // in.
                    query.setUsername(LoginSession.getInstance().getCurrentUser().username);
                }
                SearchActivity.launch(activity, query);
            }
        } else if (id == ADVANCED_SEARCH) {
            // An advanced search without search terms opens the advanced search form.
            final SearchQuery query = new SearchQuery();
            query.setType(SearchQuery.Type.ADVANCED);
            SearchActivity.launch(activity, query);
        } else if (id == PRIVATE_MESSAGES) {
            activity.startActivity(screen(activity, "PrivateMessageActivity", Intent.ACTION_VIEW));
        } else if (id == SETTINGS) {
            // Started for a result under REQUEST_SETTINGS, so the activity is called back when
            // settings close.
            activity.startActivityForResult(screen(activity, "PreferenceActivity", Intent.ACTION_VIEW), PromptActivity.REQUEST_SETTINGS);
        }
        return false;
    }

    /** The account header was tapped: log in (or switch account). */
    public void onAccountClick() {
        new LoginDialogFragment().show(activity.getSupportFragmentManager(), LoginDialogFragment.TAG);
    }

    /**
     * A profile of the account header was chosen: another stored account logs in again with its
     * saved cookies; the current one (or the log-in entry) opens the login dialog.
     */
    public boolean onProfileClick(final IProfile profile) {
        final Account current = LoginSession.getInstance().getCurrentUser();
        for (Account account : accountsOnHeader) {
            // Only a stored account that is not the current one starts a re-login. The current
            // account, the log-in entry (no matching userId) and unknown profiles fall through to
            // the login dialog.
            if (account.userId == profile.getIdentifier() && (current == null || current.userId != account.userId)) {
                final LoginProgressDialogFragment login = new LoginProgressDialogFragment();
                final android.os.Bundle args = new android.os.Bundle();
                args.putParcelable("ARG_ACCOUNT", (QueryResult) account);
                login.setArguments(args);
                login.show(activity.getSupportFragmentManager(), LoginProgressDialogFragment.TAG);
                return false;
            }
        }
        // Also reached when nobody is logged in and the log-in entry was tapped.
        onAccountClick();
        return true;
    }

    /** Opens a bookmark by its type: 0 forum, 1 thread, 2 post, 3 saved search. */
    public void openBookmark(final Forum bookmark) {
        // The type checks are independent. A type outside 0–3 opens nothing.
        if (bookmark.type == 0) {
            // The most opened forums become the launcher's shortcuts.
            bookmark.frequency++;
            AppDatabase.getInstance().bookmarkDao.update(bookmark);
            ForumShortcuts.getInstance().syncShortcuts();
            final ForumLocator forum = new ForumLocator();
            // Both id fields of the locator take the same bookmarkId.
            forum.id = forum.forumId = bookmark.bookmarkId;
            forum.name = bookmark.name;
            PromptActivity.openForum(activity, forum);
        }
        if (bookmark.type == 1) {
            final ForumPost thread = new ForumPost();
            thread.id = thread.threadId = bookmark.bookmarkId;
            thread.title = bookmark.name;
            PostActivity.openThread(activity, thread);
        }
        if (bookmark.type == 2) {
            final PostLocator post = new PostLocator();
            post.postId = post.anchorPostId = bookmark.bookmarkId;
            PostActivity.openPostFromLink(activity, post);
        }
        if (bookmark.type == 3) {
            SearchActivity.launchFromBookmark(activity, bookmark);
        }
    }
}
