/*
 * Deletes the given private messages through ApiService, then updates the
 * PrivateMessageViewPagerFragment that hosts this dialog. The host's selected ids are removed from
 * its inbox and outbox fragments, its action mode is finished, a short snackbar confirms, and the
 * refresh-required flag is set to true. The host must be a PrivateMessageViewPagerFragment, as
 * onSuccess casts parentFragment to it.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.fragment.PrivateMessageViewPagerFragment;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import unnamed.ActivityTracker;
import unnamed.PostPage;
import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class DeletePrivateMessageProgressDialogFragment extends BaseProgressDialogFragment<PostPage> {
	public static final String TAG = DeletePrivateMessageProgressDialogFragment.class.getName();

	/**
	 * An ArrayList is needed because the ids are stored with putIntegerArrayList.
	 */
	public static DeletePrivateMessageProgressDialogFragment newInstance(ArrayList<Integer> privateMessageIdList) {
		Bundle args = new Bundle();
		args.putIntegerArrayList("ARG_PRIVATE_MESSAGE_ID_LIST", privateMessageIdList);

		DeletePrivateMessageProgressDialogFragment fragment = new DeletePrivateMessageProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Observable<PostPage> createObservable() {
		ApiService apiService = this.apiService;
		ArrayList<Integer> privateMessageIdList = arguments.getIntegerArrayList("ARG_PRIVATE_MESSAGE_ID_LIST");
		// The emitted PostPage only reaches the base onSuccess and the result callback; it is not
		// used to update the lists.
		return Observable.create(emitter -> apiService.deletePrivateMessages(privateMessageIdList, ResultHandler.of(emitter)));
	}

	@Override
	public CharSequence getLoadingMessage() {
		return getString(R.string.message_post_deleting);
	}

	@Override
	public void onSuccess(PostPage data) {
		super.onSuccess(data);
		PrivateMessageViewPagerFragment parent = (PrivateMessageViewPagerFragment) parentFragment;
		PrivateMessageViewPagerFragment.PrivateMessagePagerAdapter adapter = parent.messagePagerAdapter;

		// Either tab's fragment may not exist yet; each null one is skipped.
		if (adapter.inboxFragment != null) {
			// The messages removed are the host's selectedIds, not the id list sent to the server.
			adapter.inboxFragment.removeMessages(parent.selectedIds);
		}
		if (adapter.outboxFragment != null) {
			adapter.outboxFragment.removeMessages(parent.selectedIds);
		}
		parent.actionMode.finish();

		showSnackbar(getString(R.string.private_message_message_deleted), Snackbar.LENGTH_SHORT);
		ActivityTracker.setRefreshRequired(true);
	}
}
