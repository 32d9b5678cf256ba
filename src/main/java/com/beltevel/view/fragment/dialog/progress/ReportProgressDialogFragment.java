package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.service.ApiService;

import unnamed.ActivityTracker;
import unnamed.Post;
import unnamed.z86;

/**
 * Reports a post with a reason and records the report for tracking.
 */
public final class ReportProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = ReportProgressDialogFragment.class.getName();

    public static ReportProgressDialogFragment newInstance(Post post, String reason) {
        Bundle args = new Bundle();
        // The whole post is stored because onSuccess also needs its author's username, not only
        // its id.
        args.putParcelable("ARG_POST", post);
        args.putString("ARG_REASON", reason);
        ReportProgressDialogFragment fragment = new ReportProgressDialogFragment();
        fragment.e(args);
        return fragment;
    }

    @Override public z86<String> createObservable() {
        ApiService service = apiService;
        int postId = ((Post) g.getParcelable("ARG_POST")).postId;
        String reason = g.getString("ARG_REASON");
        return z86.a(emitter -> service.reportPost(postId, reason, emitter));
    }

    @Override public CharSequence getLoadingMessage() {
        return f(com.beltevel.R.string.message_post_reporting);
    }

    @Override public void onSuccess(Object s) {
        super.onSuccess((String) s);
        showSnackbar(e(com.beltevel.R.string.message_post_reported), -1);

        Post post = g.getParcelable("ARG_POST");
        ActivityTracker.trackPostReported(post.postId, post.user.username);
    }
}
