package com.beltevel.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;

import com.beltevel.R;
import com.beltevel.service.NotificationService;
import com.beltevel.view.fragment.ForumListFragment;
import com.beltevel.view.fragment.dialog.JumpToDialogFragment;

import unnamed.UpdateChecker;
import unnamed.ForumLocator;
import unnamed.PromptActivity;

/**
 * The launcher screen: the forum list, with the navigation drawer. Opened from the launcher it
 * goes on to the default forum when one is set (settings, or a forum's "set as default").
 */
public class MainActivity extends PromptActivity {
    /** Set when the user asked for the home screen, which then stays (no default forum). */
    public static final String ARG_BY_USER = "ARG_BY_USER";

    /** Brings the home screen back to the front, closing the screens above it. */
    public static void startMainByUser(final Activity activity) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, null, activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a home screen already in the task and closes those
        // above it. The reused one gets the intent in onNewIntent, not onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Marks the start as the user's, so a newly created home screen does not go on to the
        // default forum.
        intent.putExtra(ARG_BY_USER, true);
        activity.startActivity(intent);
    }

    /**
     * Starts the app again from the home screen in a new task. With endProcess the process ends
     * too, so everything it holds (the database, the settings) is read afresh, e.g. after a
     * restore replaced them.
     */
    public static void restartApp(final Activity activity, final boolean endProcess) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, null, activity, MainActivity.class);
        // CLEAR_TASK empties the task first, so back from the new home screen leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        // Ending the process comes last, after the new screen was asked for and this one finished.
        if (endProcess) {
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity);
        layoutHelper.init();
        screenTracker.track("home");

        // Only the first creation opens the forum list and the default forum. A recreated screen
        // keeps its fragment and does not jump again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, new ForumListFragment(), ForumListFragment.TAG).commit();
            if (!getIntent().getBooleanExtra(ARG_BY_USER, false)) {
                openDefaultForum();
            }
            // The background checks for notifications run from app start (alarms do not survive a
            // restart of the device).
            NotificationService.scheduleSync(this);
            // The automatic update check (about settings), at most once a day.
            UpdateChecker.checkDaily(this);
        }
    }

    /** The default forum is stored as its locator in JSON; JSON null means the home screen. */
    public void openDefaultForum() {
        final String json = displaySettings.getString(R.string.pref_key_default_forum, null);
        // With no stored value the home screen stays. A stored JSON null parses to null and does
        // the same.
        final ForumLocator forum = json == null ? null : displaySettings.jsonAdapter.fromJson(json, ForumLocator.class);
        if (forum != null) {
            openForum(this, forum);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.jump_to) {
            new JumpToDialogFragment().show(getSupportFragmentManager(), JumpToDialogFragment.TAG);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
