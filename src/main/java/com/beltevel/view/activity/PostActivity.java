package com.beltevel.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.view.fragment.PostViewPagerFragment;

import unnamed.BaseActivity;
import unnamed.ForumPost;
import unnamed.PostLocator;
import unnamed.PostResult;
import unnamed.PromptActivity;

/**
 * A thread's posts, page by page (PostViewPagerFragment). Opened on a thread (a list row, the
 * jump-to dialog, a notification: ARG_THREAD) or on a link (ARG_POST_LINK: a thread page, a post,
 * the first new post).
 */
public final class PostActivity extends PromptActivity {

    /** Opens a thread at its first page (or the page the row names). */
    public static void openThread(final Context context, final ForumPost thread) {
        final Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("ARG_THREAD", thread);
        BaseActivity.startActivityKeepingTitle(context, intent);
    }

    /** Opens the thread page or post a link names. */
    public static void openPostFromLink(final Context context, final PostLocator postLocator) {
        final Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("ARG_POST_LINK", postLocator);
        BaseActivity.startActivityKeepingTitle(context, intent);
    }

    /**
     * Opens a link that came from outside the thread screens (another app, the jump-to dialog);
     * with newTask it starts a task of its own, as a link opened from another app does.
     */
    public static void openPostFromOtherApp(final Context context, final PostLocator postLocator, final boolean newTask) {
        final Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("ARG_POST_LINK", postLocator);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the app's own thread (the first of the default bookmarks), for feedback. */
    public static void openDefaultBookmarkPost(final Context context) {
        final ForumPost thread = new ForumPost();
        // The first of default_thread_bookmark_ids serves as both id and threadId, so the array
        // must not be empty.
        thread.id = thread.threadId = context.getResources().getIntArray(R.array.default_thread_bookmark_ids)[0];
        openThread(context, thread);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewWithSwipeBack(R.layout.base_activity);
        layoutHelper.init();

        // Opened from the quotes notification, which is taken away once its thread is shown.
        if (getIntent().getBooleanExtra("ARG_COME_FROM_NOTIFICATION", false)) {
            cancelNotification(R.id.notification_quotes);
        }

        PostViewPagerFragment fragment;
        if (savedInstanceState == null) {
            final ForumPost thread = getIntent().getParcelableExtra("ARG_THREAD");
            PostLocator postLocator = getIntent().getParcelableExtra("ARG_POST_LINK");
            // A row that names a post becomes a post link, and that link replaces any
            // ARG_POST_LINK the intent carries.
            if (thread != null && thread.postId > 0) {
                // A row that names a post (a quote, a search hit) opens the page of that post.
                postLocator = new PostLocator();
                postLocator.postId = postLocator.anchorPostId = thread.postId;
            }
            // The thread row is used as it is only when no post is named at all.
            if (thread != null && postLocator == null) {
                screenTracker.track(Integer.toString(thread.id));
                fragment = new PostViewPagerFragment();
                final Bundle args = new Bundle();
                args.putParcelable("ARG_THREAD", thread);
                fragment.setArguments(args);
            } else if (postLocator != null) {
                // The tracked screen is the link's thread id, which is 0 for a link that names
                // only a post.
                screenTracker.track(Integer.toString(postLocator.threadId));
                fragment = PostViewPagerFragment.newInstance(postLocator);
            } else {
                // With neither extra there is nothing to show, so the screen closes without adding
                // a pager.
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, fragment, PostViewPagerFragment.FRAGMENT_TAG).commit();
        } else {
            // After recreation the pager is found by its tag; it can be null if none was added.
            fragment = (PostViewPagerFragment) getSupportFragmentManager().findFragmentByTag(PostViewPagerFragment.FRAGMENT_TAG);
        }

        // The swipe-back layout is a plain field on the pager. A recreated pager is a new object
        // without it, so it is set on both paths.
        if (fragment != null) {
            fragment.swipeLayout = swipeBackLayout;
        }
    }

    /** A reply or an edit was sent from here (the composer, request 11): the thread opens at the post. */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == ComposeMessageActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                final PostResult result = data.getParcelableExtra("ARG_NEW_POST_RESULT");
                if (result != null && result.locator != null) {
                    // The new pager replaces the old one under the same tag, so a later restore
                    // finds it.
                    final PostViewPagerFragment fragment = PostViewPagerFragment.newInstance(result.locator);
                    fragment.swipeLayout = swipeBackLayout;
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_layout, fragment, PostViewPagerFragment.FRAGMENT_TAG).commit();
                }
            }
        } else {
            // Other request codes, such as the settings' answers, go to the base screen.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
