/*
 * Runs the request that ignores a user, tied to a post id, behind a progress dialog, and on
 * success updates the screen it was opened from. newInstance packs the user and post id into the
 * fragment arguments, and createObservable reads them back and wraps the service callback in an
 * Observable. onSuccess hides that user's posts when the parent is a post pager, shows a
 * confirmation, refreshes the session's ignored-user list and records the event.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;
import android.text.Html;

import androidx.fragment.app.Fragment;

import com.beltevel.service.ApiService;
import com.beltevel.view.fragment.BaseViewPagerFragment;
import com.beltevel.view.fragment.PostFragment;
import com.beltevel.view.fragment.PostViewPagerFragment;
import com.google.android.material.snackbar.Snackbar;

import unnamed.ActivityTracker;
import com.mikepenz.fastadapter.IItem;
import unnamed.ItemModel;
import unnamed.LoginSession;
import unnamed.Post;
import unnamed.PostItem;
import unnamed.User;
import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class IgnoreProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = IgnoreProgressDialogFragment.class.getName();

    /**
     * Both values go into the arguments bundle, so createObservable and onSuccess can read them
     * again after the fragment is recreated.
     */
    public static IgnoreProgressDialogFragment newInstance(User user, int postId) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_USER", user);
        args.putInt("ARG_POST_ID", postId);
        IgnoreProgressDialogFragment fragment = new IgnoreProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Observable<String> createObservable() {
        ApiService service = apiService;
        int userId = ((User) getArguments().getParcelable("ARG_USER")).userId;
        int postId = getArguments().getInt("ARG_POST_ID");
        // Only the user's id and the post id are sent; the User object is kept so onSuccess can
        // match authors and show the username.
        return Observable.create(emitter -> service.ignoreUser(userId, postId, ResultHandler.of(emitter)));
    }

    @Override public CharSequence getLoadingMessage() {
        return getText(com.beltevel.R.string.message_user_ignoring);
    }

    @Override public void onSuccess(Object result) {
        // The string the service returns becomes the text that replaces the body of each of the
        // user's cached posts below.
        String message = (String) result;
        super.onSuccess(message);

        User user = getArguments().getParcelable("ARG_USER");
        Fragment parent = getParentFragment();
        // If parent is a PostViewPagerFragment, hide all posts made by the ignored user
        if (parent instanceof PostViewPagerFragment) {
            // Look through all posts cached by the view pager
            PostViewPagerFragment pagerFragment = (PostViewPagerFragment) parent;
            for (int i = 0; i < pagerFragment.postCache.size(); i++) {
                for (Post reply : pagerFragment.postCache.valueAt(i).items) {
                    if (reply.author.id == user.userId) {
                        // Mark post as ignored, replace its content with the returned message
                        reply.ignored = true;
                        reply.message = message;
                    }
                }
            }

            // Then remove the user's posts from their corresponding fragments (PostFragment)
            BaseViewPagerFragment.FragmentPageAdapter pagerAdapter = pagerFragment.pagerAdapter;
            for (int i = 0; i < pagerAdapter.fragmentCache.size(); i++) {
                PostFragment fragment = (PostFragment) pagerAdapter.fragmentCache.valueAt(i);
                int index = fragment.postAdapter.getItemCount();
                // Walks from the last item to the first so that removing an item does not shift
                // positions still to be checked; with matches at 3 and 2, removing 3 leaves 2 in
                // place. Items that are not PostItem are skipped and never removed.
                while(--index >= 0) {
                    IItem model = fragment.postAdapter.getItem(index);
                    if (model instanceof PostItem && ((Post) ((PostItem) model).data).author.id == user.userId) {
                        fragment.postAdapter.itemList.remove(index);
                    }
                }
            }
        }

        // The username is formatted into the string resource and the result is parsed as HTML
        // before it is shown.
        showSnackbar(Html.fromHtml(getString(com.beltevel.R.string.message_user_ignored, user.username)), Snackbar.LENGTH_SHORT);
        // Refresh ignoredUsers list in LoginSession
        LoginSession.getInstance().refreshIgnoredUsers();
        // Notify ActivityTracker
        ActivityTracker.trackUserIgnored(user.username);
    }
}
