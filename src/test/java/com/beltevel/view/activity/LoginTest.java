/*
 * Exercises login through MainActivity's account header and the dialogs it opens, against the
 * forum server from Forum.start(). logIn fires the header's active profile to bring up
 * LoginDialogFragment, fills both fields and presses the positive button. The request completes
 * asynchronously, so tests then poll with current or a fragment check through waitFor. The cases
 * cover the stored account and its cookies, the forum's error text for a wrong password, and
 * switching back to a stored account by its cookies. They also cover a captcha answered before a
 * reply is resent, and the login prompt that opens the drawer.
 */
package com.beltevel.view.activity;

import static com.beltevel.view.activity.ComposeMessageActivityTest.composer;
import static com.beltevel.view.activity.ComposeMessageActivityTest.editor;
import static com.beltevel.view.activity.ComposeMessageActivityTest.onBoard;
import static com.beltevel.view.activity.ComposeMessageActivityTest.ownThread;
import static com.beltevel.view.activity.ComposeMessageActivityTest.send;
import static com.beltevel.view.activity.PostActivityTest.page;
import static com.beltevel.view.activity.PostActivityTest.pager;
import static com.beltevel.view.activity.ThreadActivityTest.login;
import static com.beltevel.view.activity.ThreadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.App;
import com.beltevel.Forum;
import com.beltevel.view.fragment.dialog.CaptchaDialogFragment;
import com.beltevel.view.fragment.dialog.LoginDialogFragment;
import com.beltevel.view.fragment.dialog.LoginPromptDialogFragment;
import com.beltevel.view.fragment.dialog.progress.LoginProgressDialogFragment;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpCookie;

import forum.Board;
import forum.ForumServer;
import unnamed.AppComponent;
import unnamed.LoginSession;

/** Logging in from the drawer's account header, switching accounts, the login prompt and the captcha. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Kept so the captcha test can reach server.board.
     */
    private static ForumServer server;

    @BeforeClass
    public static void startForum() {
        server = Forum.start();
    }

    /**
     * Idles the main looper once after setup so work posted during creation has run before the
     * header is used.
     */
    private static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Matches on the text of each header profile's name. Returns null when none matches, as for an
     * account not yet logged in.
     */
    private static IProfile profile(MainActivity activity, String name) {
        for (IProfile profile : activity.accountHeader.getProfiles()) {
            if (name.equals(profile.getName().getText())) {
                return profile;
            }
        }
        return null;
    }

    /** Taps the header's account (the log-in entry when logged out) and logs in through the dialog. */
    private static LoginDialogFragment logIn(MainActivity activity, String user, String password) {
        // Passing true makes the header fire its listener even though the profile is already
        // active. Idling then lets the dialog fragment commit before findFragmentByTag.
        activity.accountHeader.setActiveProfile(activity.accountHeader.getActiveProfile(), true);
        shadowOf(Looper.getMainLooper()).idle();
        LoginDialogFragment dialog = (LoginDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.TAG);
        dialog.usernameInput.setText(user);
        dialog.passwordInput.setText(password);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs only the click's main-thread work. The login request may still be in flight,
        // so callers wait afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static boolean current(String user) {
        // isLoggedIn is checked first, so getCurrentUser is only read while a session exists.
        return LoginSession.getInstance().isLoggedIn() && LoginSession.getInstance().getCurrentUser().username.equals(user);
    }

    @Test
    public void theRightPasswordLogsInAndTheAccountIsStoredAndCurrent() {
        MainActivity activity = main();
        logIn(activity, "alice", "alice123");
        waitFor(() -> current("alice"));
        shadowOf(Looper.getMainLooper()).idle();
        LoginSession session = LoginSession.getInstance();
        // alice has user id 7 on the server. The session stores her cookies under that id, and
        // vfpassword must be among them.
        assertEquals(7, session.getCurrentUser().userId);
        assertEquals(1, session.accountDao.count());
        assertTrue(session.loadCookies(7).stream().anyMatch(c -> c.getName().equals("vfpassword")));
        assertEquals("alice", activity.accountHeader.getActiveProfile().getName().getText());
        // A successful login dismisses the login dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.TAG));
    }

    @Test
    public void aWrongPasswordShowsTheForumsErrorAndStaysLoggedOut() {
        MainActivity activity = main();
        logIn(activity, "alice", "wrong");
        // The progress dialog going away marks the request as finished, whatever the outcome. Only
        // after that is the error dialog the latest dialog.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(LoginProgressDialogFragment.TAG) == null);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The forum's own error text is matched by prefix, so whatever follows it may vary.
        assertTrue(message.getText().toString().startsWith("You have entered an invalid username or password"));
        assertFalse(LoginSession.getInstance().isLoggedIn());
        // The login dialog stays open so the user can try again.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LoginDialogFragment.TAG));
    }

    @Test
    public void aStoredAccountLogsInAgainByItsCookies() {
        MainActivity activity = main();
        logIn(activity, "alice", "alice123");
        waitFor(() -> current("alice"));
        // A second login stores bob as another account and makes him current.
        logIn(activity, "bob", "bob123");
        waitFor(() -> current("bob"));
        shadowOf(Looper.getMainLooper()).idle();

        // Selecting alice's stored profile with fire=true switches back without a password.
        // waitFor holds until she is current again.
        activity.accountHeader.setActiveProfile(profile(activity, "alice"), true);
        waitFor(() -> current("alice"));
        // Still two stored accounts: switching neither adds nor removes one.
        assertEquals(2, LoginSession.getInstance().accountDao.count());
        // The forum now sees alice's session cookies again.
        java.util.List<HttpCookie> cookies = App.instance.component.cookieManagerProvider.get()
                .getCookieStore().getCookies();
        // The app component's CookieManager store must now hold vfuserid with alice's id 7.
        assertTrue(cookies.stream().anyMatch(c -> c.getName().equals("vfuserid") && c.getValue().equals("7")));
    }

    @Test
    public void aCaptchaPageAsksForTheAnswerAndTheRequestIsMadeAgain() {
        // alice logs in first, because the reply below is sent as a logged-in user.
        login("alice", "alice123");
        Board.ForumThread thread = ownThread("carol");
        // Puts the board into captcha mode and keeps the returned hash. captchaAnswer(hash) later
        // gives the matching answer.
        String hash = onBoard(() -> server.board.requireCaptcha());
        try {
            PostActivity posts = PostActivityTest.open(thread.id);
            // Page 0 is loaded before replyOrQuote, so the pager has a loaded thread to reply to.
            page(pager(posts), 0);
            pager(posts).replyOrQuote();
            ComposeMessageActivity composer = composer(posts);
            editor(composer).messageEditText.setText("Sent after the captcha");
            send(composer);

            // The send meets the captcha page, so the composer must show CaptchaDialogFragment
            // instead of finishing.
            waitFor(() -> composer.getSupportFragmentManager().findFragmentByTag(CaptchaDialogFragment.TAG) != null);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog captcha = (AlertDialog) ((CaptchaDialogFragment) composer.getSupportFragmentManager()
                    .findFragmentByTag(CaptchaDialogFragment.TAG)).getDialog();
            // The answer field is not looked up by id. It is taken as the first EditText anywhere
            // under the dialog's decor view.
            android.widget.EditText answer = findEditText((android.view.ViewGroup) captcha.getWindow().getDecorView());
            answer.setText(onBoard(() -> server.board.captchaAnswer(hash)));
            captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The composer finishes only after the resent request goes through. The thread's last
            // post must then carry the typed text.
            waitFor(composer::isFinishing);
            assertEquals("Sent after the captcha", onBoard(() -> server.board.lastPost(thread).message));
        } finally {
            // Turns captcha mode off and drops the created threads even when an assertion fails,
            // so other tests can post normally.
            onBoard(() -> server.board.captchaRequired = false);
            new ComposeMessageActivityTest().dropOwnThreads();
        }
    }

    /**
     * Depth-first search: searches each ViewGroup fully before its next sibling and returns the
     * first EditText in child order, or null if there is none.
     */
    private static android.widget.EditText findEditText(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.EditText) {
                return (android.widget.EditText) child;
            }
            if (child instanceof android.view.ViewGroup) {
                android.widget.EditText found = findEditText((android.view.ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aLoggedOutReplyPromptsToLogInAndOpensTheDrawer() {
        // Thread 103 is opened with no session. canReply answers false, and the prompt appears
        // once the looper idles.
        PostActivity posts = PostActivityTest.open(103);
        page(pager(posts), 0);
        assertFalse(pager(posts).canReply());
        shadowOf(Looper.getMainLooper()).idle();
        LoginPromptDialogFragment prompt = (LoginPromptDialogFragment)
                posts.getSupportFragmentManager().findFragmentByTag(LoginPromptDialogFragment.TAG);
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The drawer slides open frame by frame, as the screen draws it.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 470, android.graphics.Bitmap.Config.ARGB_8888));
        // Each pass advances the clock 16 ms, about one 60 Hz frame, and draws the window onto the
        // 320x470 bitmap. This lets the drawer's animation step until isDrawerOpen is true.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            posts.getWindow().getDecorView().draw(canvas);
            return posts.drawer.isDrawerOpen();
        });
    }
}
