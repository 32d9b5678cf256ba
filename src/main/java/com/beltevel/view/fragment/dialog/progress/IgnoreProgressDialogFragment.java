package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.Fragment;

import com.beltevel.service.ApiService;
import com.beltevel.view.fragment.BaseViewPagerFragment;
import com.beltevel.view.fragment.PostFragment;
import com.beltevel.view.fragment.PostViewPagerFragment;

import unnamed.ActivityTracker;
import unnamed.ItemModel;
import unnamed.LoginSession;
import unnamed.Post;
import unnamed.PostItem;
import unnamed.User;
import unnamed.z86;

/**
 * Progress dialog that asks the server to ignore a user, then hides that user's posts in the open
 * thread.
 */
public final class IgnoreProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = IgnoreProgressDialogFragment.class.getName();

    public static IgnoreProgressDialogFragment newInstance(User user, int postId) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_USER", user);
        args.putInt("ARG_POST_ID", postId);
        IgnoreProgressDialogFragment fragment = new IgnoreProgressDialogFragment();
        fragment.e(args);
        return fragment;
    }

    @Override public z86<String> createObservable() {
        ApiService service = apiService;
        int userId = ((User) g.getParcelable("ARG_USER")).userId;
        int postId = g.getInt("ARG_POST_ID");
        // The user and post ids are read into locals before the lambda, so the request does not
        // reach back into the fragment's arguments.
        return z86.a(emitter -> service.ignoreUser(userId, postId, emitter));
    }

    @Override public CharSequence getLoadingMessage() {
        return f(com.beltevel.R.string.message_user_ignoring);
    }

    @Override public void onSuccess(Object result) {
        String message = (String) result;
        super.onSuccess(message);

        User user = g.getParcelable("ARG_USER");
        Fragment parent = v;
        // If parent is a PostViewPagerFragment, hide all posts made by the ignored user
        if (parent instanceof PostViewPagerFragment) {
            // Look through all posts cached by the view pager
            PostViewPagerFragment vFragment = (PostViewPagerFragment) parent;
            // Every cached page is updated, so pages rebuilt later from the cache already show the
            // ignored posts as ignored.
            for (int i = 0; i < vFragment.postCache.d(); i++) {
                for (Post reply : vFragment.postCache.e(i).posts) {
                    if (reply.user.userId == user.userId) {
                        // Mark post as ignored, replace its content with the returned message
                        reply.ignored = true;
                        // The server's reply string stands in for the post body.
                        reply.content = message;
                    }
                }
            }

            // Then remove the user's posts from their corresponding fragments (PostFragment)
            BaseViewPagerFragment.FragmentPageAdapter pagerAdapter = vFragment.pagerAdapter2;
            for (int i = 0; i < pagerAdapter.fragmentCache.d(); i++) {
                PostFragment fragment = (PostFragment) pagerAdapter.fragmentCache.e(i);
                int index = fragment.postAdapter.f;
                // Walks backwards from the item count, so removing an item never shifts an index
                // still to be visited.
                while(--index >= 0) {
                    ItemModel model = fragment.postAdapter.e(index);
                    // Only post items are checked; other item models in the adapter are left in
                    // place.
                    if (model instanceof PostItem && ((Post) ((PostItem) model).data).user.userId == user.userId) {
                        fragment.postAdapter.i(index);
                    }
                }
            }
        }

        // The snackbar is shown whether or not the parent is a post pager.
        showSnackbar(Html.fromHtml(getString(com.beltevel.R.string.message_user_ignored, user.username)), -1);
        // Refresh ignoredUsers list in LoginSession
        LoginSession.getInstance().refreshIgnoredUsers();
        // Notify ActivityTracker
        ActivityTracker.trackUserIgnored(user.username);
    }
}
