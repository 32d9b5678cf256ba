/*
 * Lists the threads of one forum, of the user's subscriptions, or of the forum a post link points
 * to. The three launch helpers fill different extras. onCreate builds a ForumLocator from the
 * VIEW_SUBSCRIPTIONS action, from the VIEW_FORUM action's id and name extras, or from the
 * ARG_FORUM extra, and tracks the screen with it. On first creation it adds a
 * ThreadViewPagerFragment built from that locator or, when there is none, from the ARG_FORUM_LINK
 * post locator. When a compose screen returns OK, the newly posted message is opened.
 */
package com.beltevel.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.view.fragment.ThreadViewPagerFragment;

import unnamed.BaseActivity;
import unnamed.Forum;
import unnamed.ForumLocator;
import unnamed.ForumShortcuts;
import unnamed.PostResult;
import unnamed.PostLocator;
import unnamed.PromptActivity;

/**
 * Activity to display threads in a specified forum.
 */
public final class ThreadActivity extends PromptActivity {

    /**
     * startActivityKeepingTitle starts the screen from the caller's context, the same way
     * SearchActivity.launch does.
     */
    public static void launch(final Context context, final ForumLocator forumLocator) {
        final Intent intent = new Intent(context, ThreadActivity.class);

        intent.putExtra("ARG_FORUM", forumLocator);

        BaseActivity.startActivityKeepingTitle(context, intent);
    }

    /**
     * Only ARG_FORUM_LINK is set here, so onCreate finds no forum locator and builds the fragment
     * from the post locator.
     */
    public static void launchFromLink(final Context context, final PostLocator postLocator) {
        final Intent intent = new Intent(context, ThreadActivity.class);

        intent.putExtra("ARG_FORUM_LINK", postLocator);

        BaseActivity.startActivityKeepingTitle(context, intent);
    }

    public static void launchFromBookmark(final Context context, final Forum bookmark) {
        final ForumLocator forumLocator = new ForumLocator();

        // The bookmark's id serves as both forumId and id.
        forumLocator.forumId = forumLocator.id = bookmark.bookmarkId;
        forumLocator.name = bookmark.name;

        launch(context, forumLocator);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case ComposeMessageActivity.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // On success the result intent must carry a PostResult under
                    // ARG_NEW_POST_RESULT. That result's locator opens the new post.
                    PostActivity.openPostFromLink(this, ((PostResult) data.getParcelableExtra("ARG_NEW_POST_RESULT")).locator);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithSwipeBack(R.layout.base_activity);
        layoutHelper.init();

        final ForumLocator forumLocator;

        if ("android.intent.action.VIEW_SUBSCRIPTIONS".equals(getIntent().getAction())) {
            forumLocator = new ForumLocator();
            forumLocator.name = getString(R.string.drawer_subscriptions);
            // The screen shows a locator's title; one built here has only its name.
            forumLocator.title = forumLocator.name;
        } else if ("android.intent.action.VIEW_FORUM".equals(getIntent().getAction())) {
            forumLocator = new ForumLocator();
            // A missing ARG_FORUM_ID becomes 0, which the check below treats like the
            // subscriptions list.
            forumLocator.forumId = forumLocator.id = getIntent().getIntExtra("ARG_FORUM_ID", 0);
            forumLocator.name = getIntent().getStringExtra("ARG_FORUM_NAME");
            forumLocator.title = forumLocator.name;
            // A forum opened this way may be a launcher shortcut's: the launcher learns it was used.
            ForumShortcuts.getInstance().reportShortcutUsed(Integer.toString(forumLocator.id));
        } else {
            forumLocator = getIntent().getParcelableExtra("ARG_FORUM");
        }

        // The locator is null only for a link launch, which is tracked later by the fragment path,
        // not here.
        if (forumLocator != null) {
            // A non-zero id is tracked under its number, e.g. forum 42 as "42". An id of 0 stands
            // for subscriptions: it clears that notification and is tracked as
            // "view_subscriptions".
            if (forumLocator.id != 0) {
                screenTracker.track(Integer.toString(forumLocator.id));
            } else {
                cancelNotification(R.id.notification_subscriptions);
                screenTracker.track("view_subscriptions");
            }
        }

        final ThreadViewPagerFragment fragment;

        if (savedInstanceState == null) {
            if (forumLocator != null) {
                fragment = new ThreadViewPagerFragment();
                final Bundle args = new Bundle();

                args.putParcelable("ARG_FORUM", forumLocator);

                fragment.setArguments(args);
            } else {
                // With no forum locator, the post link is the last source. Without it too, the
                // screen closes.
                final PostLocator postLocator = getIntent().getParcelableExtra("ARG_FORUM_LINK");

                if (postLocator == null) {
                    finish();
                    return;
                }

                fragment = ThreadViewPagerFragment.newInstance(postLocator);
            }

            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, ThreadViewPagerFragment.TAG).commit();
        } else {
            // After recreation the fragment manager has already restored the pager, so it is only
            // looked up by tag.
            fragment = (ThreadViewPagerFragment) getSupportFragmentManager().findFragmentByTag(ThreadViewPagerFragment.TAG);
        }

        // swipeLayout is not restored with the fragment, so it is handed over again on every
        // creation.
        if (fragment != null) {
            fragment.swipeLayout = swipeBackLayout;
        }
    }

}
