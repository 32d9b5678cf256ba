/*
 * Fetches the raw text of a private message through ApiService.fetchRawPost, then opens
 * ComposeMessageActivity as a private message reply. The recipients and title passed in are not
 * sent to the server; they are stored in the arguments only to fill in the reply, with the fetched
 * text as its body.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.activity.ComposeMessageActivity;

import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class GetQuotePrivateMessageProgressDialogFragment extends BaseProgressDialogFragment<String> {
	public static final String TAG = GetQuotePrivateMessageProgressDialogFragment.class.getName();

	/**
	 * Only the message id is used for the request; recipients and title are only handed on to the
	 * reply.
	 */
	public static GetQuotePrivateMessageProgressDialogFragment newInstance(int messageId, String recipients, String title) {
		Bundle args = new Bundle();
		args.putInt("ARG_PRIVATE_MESSAGE_ID", messageId);
		args.putString("ARG_RECIPIENTS", recipients);
		args.putString("ARG_TITLE", title);

		GetQuotePrivateMessageProgressDialogFragment fragment = new GetQuotePrivateMessageProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Observable<String> createObservable() {
		ApiService apiService = this.apiService;
		int messageId = arguments.getInt("ARG_PRIVATE_MESSAGE_ID");
		// The emitted string is the raw message text used as the quoted body.
		return Observable.create(emitter -> apiService.fetchRawPost(messageId, ResultHandler.of(emitter)));
	}

	@Override
	public CharSequence getLoadingMessage() {
		return getString(R.string.message_getting_quote_info);
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		// The original message id goes last, after the recipients, title and fetched text.
		ComposeMessageActivity.launchReply(
				getActivity(),
				ComposeMessageActivity.MessageType.REPLY_PRIVATE_MESSAGE,
				arguments.getString("ARG_RECIPIENTS"),
				arguments.getString("ARG_TITLE"),
				data,
				arguments.getInt("ARG_PRIVATE_MESSAGE_ID"));
	}
}
