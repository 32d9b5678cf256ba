/*
 * Fetches the quote text for a list of posts through ApiService.setMultiquote, then opens
 * ComposeMessageActivity to reply to the given thread with that text as the body. The thread is
 * only read on success, to give the reply its id and title.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.activity.ComposeMessageActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ForumPost;
import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class GetQuoteMessageProgressDialogFragment extends BaseProgressDialogFragment<String> {
	public static final String TAG = GetQuoteMessageProgressDialogFragment.class.getName();

	public static GetQuoteMessageProgressDialogFragment newInstance(ForumPost thread, List<Integer> quotePostIds) {
		Bundle args = new Bundle();
		args.putParcelable("ARG_THREAD", thread);
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		args.putIntegerArrayList("ARG_QUOTE_POST_ID_LIST", (ArrayList<Integer>) quotePostIds);

		GetQuoteMessageProgressDialogFragment fragment = new GetQuoteMessageProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Observable<String> createObservable() {
		ApiService apiService = this.apiService;
		ArrayList<Integer> quotePostIds = arguments.getIntegerArrayList("ARG_QUOTE_POST_ID_LIST");
		// The emitted string is the quoted text that becomes the reply body.
		return Observable.create(emitter -> apiService.setMultiquote(quotePostIds, ResultHandler.of(emitter)));
	}

	@Override
	public CharSequence getLoadingMessage() {
		return getString(R.string.message_getting_quote_info);
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		// The thread comes from the parcelled arguments, so it is still there after the fragment
		// is recreated.
		ForumPost thread = arguments.getParcelable("ARG_THREAD");
		ComposeMessageActivity.launchWithTarget(getActivity(), ComposeMessageActivity.MessageType.REPLY_THREAD, thread.id, thread.title, data, null);
	}
}
