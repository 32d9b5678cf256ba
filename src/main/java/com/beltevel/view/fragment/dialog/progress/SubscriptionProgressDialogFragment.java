/*
 * Subscribes to or unsubscribes from a thread behind a progress dialog, with one boolean argument
 * choosing the service call, the loading text and the confirmation text. On success it writes the
 * new status into the parent pager's thread so the screen shows it without reloading, which means
 * the dialog must be shown as a child of a PostViewPagerFragment.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.service.ApiService;
import com.beltevel.view.fragment.PostViewPagerFragment;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class SubscriptionProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = SubscriptionProgressDialogFragment.class.getName();

    public static SubscriptionProgressDialogFragment newInstance(int id, boolean subscribe) {
        Bundle args = new Bundle();
        args.putInt("ARG_THREAD_ID", id);
        args.putBoolean("ARG_SHOULD_SUBSCRIBE", subscribe);
        SubscriptionProgressDialogFragment fragment = new SubscriptionProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Observable<String> createObservable() {
        int threadId = getArguments().getInt("ARG_THREAD_ID");
        boolean shouldSubscribe = getArguments().getBoolean("ARG_SHOULD_SUBSCRIBE");
        ApiService service = apiService;
        // true calls subscribeThread and false calls unsubscribeThread, each with the same thread
        // id.
        return shouldSubscribe
                ? Observable.create(emitter -> service.subscribeThread(threadId, ResultHandler.of(emitter)))
                : Observable.create(emitter -> service.unsubscribeThread(threadId, ResultHandler.of(emitter)));
    }

    @Override public CharSequence getLoadingMessage() {
        return getText(getArguments().getBoolean("ARG_SHOULD_SUBSCRIBE")
                ? com.beltevel.R.string.message_thread_subscribing : com.beltevel.R.string.message_thread_unsubscribing);
    }

    @Override public void onSuccess(Object data) {
        super.onSuccess(data);
        // The same flag that chose the request becomes the stored status; the cast below throws if
        // the parent is any other kind of fragment.
        boolean shouldSubscribe = getArguments().getBoolean("ARG_SHOULD_SUBSCRIBE");
        // Update client with new subscription status
        ((PostViewPagerFragment) getParentFragment()).thread.subscribed = shouldSubscribe;
        showSnackbar(getText(shouldSubscribe ? com.beltevel.R.string.message_thread_subscribed
                : com.beltevel.R.string.message_thread_unsubscribed), Snackbar.LENGTH_SHORT);
    }
}
