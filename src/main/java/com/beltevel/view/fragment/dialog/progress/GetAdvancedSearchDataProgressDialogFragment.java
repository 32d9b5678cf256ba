/*
 * Fetches the forum choices used by advanced search through ApiService.fetchPrefixes and passes
 * the list on to the base onSuccess, which finishes a GatewayActivity host and hands it to
 * resultCallback.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.R;
import com.beltevel.service.ApiService;

import java.util.List;

import unnamed.ForumChoice;
import io.reactivex.Observable;

import unnamed.ResultHandler;

public final class GetAdvancedSearchDataProgressDialogFragment extends BaseProgressDialogFragment<List<ForumChoice>> {
	public static final String TAG = GetAdvancedSearchDataProgressDialogFragment.class.getName();

	public static GetAdvancedSearchDataProgressDialogFragment newInstance() {
		// An empty bundle is still set, so the base arguments field is never null here.
		Bundle args = new Bundle();

		GetAdvancedSearchDataProgressDialogFragment fragment = new GetAdvancedSearchDataProgressDialogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Observable<List<ForumChoice>> createObservable() {
		ApiService apiService = this.apiService;
		// The list reaches the caller only through resultCallback, as onSuccess is not overridden.
		return Observable.create(emitter -> apiService.fetchPrefixes(ResultHandler.of(emitter)));
	}

	@Override
	public CharSequence getLoadingMessage() {
		return getString(R.string.message_getting_data);
	}
}
