/*
 * Deletes one post with a reason through ApiService, then updates the PostViewPagerFragment that
 * hosts this dialog. The returned string replaces the post's message in the cached current page,
 * the visible page's row for that post is refreshed, a short snackbar confirms, and the
 * refresh-required flag is set to false. The host must be a PostViewPagerFragment, as onSuccess
 * casts parentFragment to it.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.fragment.BaseViewPagerFragment;
import com.beltevel.view.fragment.PostFragment;
import com.beltevel.view.fragment.PostViewPagerFragment;
import com.google.android.material.snackbar.Snackbar;

import unnamed.ActivityTracker;
import unnamed.PageAdapter;
import io.reactivex.Observable;
import unnamed.Post;
import unnamed.ResultHandler;

public final class DeletePostProgressDialogFragment extends BaseProgressDialogFragment<String> {
	public static final String TAG = DeletePostProgressDialogFragment.class.getName();

	/**
	 * The post id is read both by createObservable and by onSuccess.
	 */
	public static DeletePostProgressDialogFragment newInstance(int postId, String reason) {
		Bundle args = new Bundle();
		args.putInt("ARG_POST_ID", postId);
		args.putString("ARG_REASON", reason);

		DeletePostProgressDialogFragment fragment = new DeletePostProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Observable<String> createObservable() {
		ApiService apiService = this.apiService;
		int postId = arguments.getInt("ARG_POST_ID");
		String reason = arguments.getString("ARG_REASON");
		// ResultHandler.of bridges the ApiService callback to the emitter; the emitted string
		// becomes the deleted post's new message.
		return Observable.create(emitter -> apiService.deletePost(postId, reason, ResultHandler.of(emitter)));
	}

	@Override
	public CharSequence getLoadingMessage() {
		return getString(R.string.message_post_deleting);
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		PostViewPagerFragment parent = (PostViewPagerFragment) parentFragment;
		int postId = arguments.getInt("ARG_POST_ID");

		// Mark the post as deleted in the cached current page
		int pageIndex = parent.currentPage - 1;
		// No cached page means there is no post object to mark.
		if (parent.postCache.indexOfKey(pageIndex) >= 0) {
			for (Post post : parent.postCache.get(pageIndex).items) {
				if (post.id == postId) {
					post.deleted = true;
					post.message = data;
					// Post ids are taken as unique in a page, so the first match ends the search.
					break;
				}
			}
		}

		PostViewPagerFragment.PostPagerAdapter pagerAdapter = parent.pagerAdapter;
		// The fragment for the current pager position may not be cached; then no row is refreshed.
		if (pagerAdapter.fragmentCache.get(pagerAdapter.currentPosition) != null) {
			PageAdapter adapter = pagerAdapter.fragmentCache.get(pagerAdapter.currentPosition).postAdapter;
			// getPositionForId maps the post id to its row in the page adapter.
			adapter.refreshItem(adapter.getPositionForId(postId));
		}

		showSnackbar(getString(R.string.message_post_deleted), Snackbar.LENGTH_SHORT);
		ActivityTracker.setRefreshRequired(false);
	}
}
