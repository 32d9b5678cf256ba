package unnamed;

import android.content.Context;
import android.content.Intent;

import com.beltevel.R;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.Drawer;

/**
 * A screen with the navigation drawer: the main entries (home, subscriptions, searches, private
 * messages, settings), the account header for logging in, and the bookmarks with their quick-jump
 * slots, on the right in a drawer of their own when the settings say so. The drawer is built by
 * drawerModule.controller, which layoutHelper.init starts after the screen set its content view
 * (or a login prompt starts on demand).
 */
public abstract class PromptActivity extends BaseActivity {
    /** The request code the settings screen is started with; it answers 21 when the drawer changed. */
    public static final int REQUEST_SETTINGS = 20;

    /** The navigation drawer, once drawerModule.controller has started. */
    public Drawer drawer;
    /** The right-hand drawer of the bookmarks, when the settings put them there; else null. */
    public Drawer bookmarkDrawer;
    public AccountHeader accountHeader;
    /** The quick-jump slots, or null when quick jump is off (settings). */
    public QuickJumpSource quickJumpSource;

    /**
     * Created with the activity; its controller builds the drawer once for this screen.
     */
    public final DrawerModule drawerModule = new DrawerModule();
    public final NavigationModule navigationModule = new NavigationModule();
    public final LayoutHelper layoutHelper = new LayoutHelper();
    public final ScreenTracker screenTracker = new ScreenTracker();

    /** Opens a forum's thread list (ThreadActivity, by the VIEW_FORUM intent it accepts). */
    public static void openForum(final Context context, final ForumLocator forum) {
        final Intent intent = DrawerController.screen(context, "ThreadActivity", "android.intent.action.VIEW_FORUM");
        intent.putExtra("ARG_FORUM_ID", forum.id);
        // The name is preferred; the title is used only when the name is null.
        intent.putExtra("ARG_FORUM_NAME", forum.name != null ? forum.name : forum.title);
        startActivityKeepingTitle(context, intent);
    }

    /** A swipe back would fight an open drawer for the same drag. */
    public boolean isSwipeBackBlocked() {
        // Either drawer may be null, before the controller started or when there is no bookmark
        // drawer.
        return drawer != null && drawer.isDrawerOpen()
                || bookmarkDrawer != null && bookmarkDrawer.isDrawerOpen();
    }

    /**
     * A bookmark was stored: the drawer shows it, and with showMessage the user is told.
     */
    public void onBookmarkAdded(final Forum bookmark, final boolean showMessage) {
        // Both the drawer and the launcher shortcuts follow the stored bookmarks; leaving one out
        // would leave it stale.
        drawerModule.controller.refreshBookmarks();
        ForumShortcuts.getInstance().syncShortcuts();
        if (showMessage) {
            showMessage(getString(R.string.message_bookmark_added, bookmark.name));
        }
    }

    /**
     * A bookmark was removed: the drawer drops it, and with showMessage the user is told.
     */
    public void onBookmarkRemoved(final Forum bookmark, final boolean showMessage) {
        drawerModule.controller.refreshBookmarks();
        ForumShortcuts.getInstance().syncShortcuts();
        if (showMessage) {
            showMessage(getString(R.string.message_bookmark_removed, bookmark.name));
        }
    }

    /** The quick-jump slots changed (a bookmark took a slot, or the settings): the drawer shows them. */
    public void refreshQuickJumps() {
        // Slot numbers are drawn in the bookmark rows, so refreshing the bookmarks redraws them.
        drawerModule.controller.refreshBookmarks();
    }

    /** The login went through: the account header shows the account. */
    public void onLoginSucceeded() {
        drawerModule.controller.refreshAccount();
    }

    /** The login failed: the account header stays logged out. */
    public void onLoginFailed() {
        // Refreshed on failure too, so the header redraws in its logged-out state.
        drawerModule.controller.refreshAccount();
    }

    @Override
    public void onBackPressed() {
        // Back closes the navigation drawer first, then the bookmark drawer, and leaves the screen
        // only when neither is open.
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else if (bookmarkDrawer != null && bookmarkDrawer.isDrawerOpen()) {
            bookmarkDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Settings that change the drawer or the swipe back (quick jump, its slots, the bookmark
        // drawer side...) answer 21; the screen is made again with them.
        if (requestCode == REQUEST_SETTINGS && resultCode == 21) {
            // recreate() builds the drawer again from the new settings; the return keeps the
            // result from also going to super.
            recreate();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Holds the drawer's controller. */
    public static class DrawerModule {
        public final DrawerController controller = new DrawerController();
    }

    /** Holds the built drawer. */
    public static class NavigationModule {
        /** The navigation drawer, once started (the same as PromptActivity.drawer). */
        public Drawer holder;
    }

    /** Sets up the screen's toolbar and drawer once the screen has set its content view. */
    public class LayoutHelper {
        public void init() {
            setHideToolbarOnScroll(displaySettings.isHideToolbarOnScroll());
            // start runs once per controller, so a second init, or one after a login prompt
            // started it, builds no second drawer.
            if (!drawerModule.controller.started) {
                drawerModule.controller.start(PromptActivity.this);
            }
        }
    }

    /** Records the screen shown (a forum, a search...) for the app's analytics. */
    public static class ScreenTracker {
        public void track(final String screen) {
            ActivityTracker.track(ActivityTracker.Kind.SCREEN, screen);
        }
    }
}
