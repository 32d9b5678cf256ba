/*
 * Reports a post with a reason behind a progress dialog, then shows a confirmation and records the
 * report. The whole post is kept in the arguments because the request needs only its id, while
 * onSuccess also needs its author's name.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.service.ApiService;
import com.google.android.material.snackbar.Snackbar;

import unnamed.ActivityTracker;
import unnamed.Post;
import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class ReportProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = ReportProgressDialogFragment.class.getName();

    public static ReportProgressDialogFragment newInstance(Post post, String reason) {
        Bundle args = new Bundle();
        args.putParcelable("ARG_POST", post);
        args.putString("ARG_REASON", reason);
        ReportProgressDialogFragment fragment = new ReportProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Observable<String> createObservable() {
        ApiService service = apiService;
        int postId = ((Post) getArguments().getParcelable("ARG_POST")).postId;
        String reason = getArguments().getString("ARG_REASON");
        // Only the post id and the reason are passed to the service.
        return Observable.create(emitter -> service.reportPost(postId, reason, ResultHandler.of(emitter)));
    }

    @Override public CharSequence getLoadingMessage() {
        return getText(com.beltevel.R.string.message_post_reporting);
    }

    @Override public void onSuccess(Object result) {
        super.onSuccess(result);
        showSnackbar(getString(com.beltevel.R.string.message_post_reported), Snackbar.LENGTH_SHORT);

        Post post = getArguments().getParcelable("ARG_POST");
        // The post is read back from the arguments, since onSuccess receives no copy of it.
        ActivityTracker.trackPostReported(post.postId, post.author.name);
    }
}
