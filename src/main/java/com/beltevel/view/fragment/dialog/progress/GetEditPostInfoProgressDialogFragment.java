/*
 * Fetches a post's editable content by id through ApiService, then opens ComposeMessageActivity in
 * EDIT_POST mode filled with that post's id, title and message.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.activity.ComposeMessageActivity;

import unnamed.Post;
import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class GetEditPostInfoProgressDialogFragment extends BaseProgressDialogFragment<Post> {
	public static final String TAG = GetEditPostInfoProgressDialogFragment.class.getName();

	/**
	 * The post id is the only argument; createObservable reads it back from arguments.
	 */
	public static GetEditPostInfoProgressDialogFragment newInstance(int postId) {
		Bundle args = new Bundle();
		args.putInt("ARG_POST_ID", postId);

		GetEditPostInfoProgressDialogFragment fragment = new GetEditPostInfoProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Observable<Post> createObservable() {
		ApiService apiService = this.apiService;
		int postId = arguments.getInt("ARG_POST_ID");
		return Observable.create(emitter -> apiService.getPostForEdit(postId, ResultHandler.of(emitter)));
	}

	@Override
	public CharSequence getLoadingMessage() {
		return getString(R.string.message_getting_post_info);
	}

	@Override
	public void onSuccess(Post data) {
		super.onSuccess(data);
		// Runs after the base onSuccess, so a GatewayActivity host has already been told to finish
		// when the composer is launched; the last argument is passed as null.
		ComposeMessageActivity.launchWithTarget(getActivity(), ComposeMessageActivity.MessageType.EDIT_POST, data.id, data.title, data.message, null);
	}
}
