/*
 * Submits a star rating for a thread behind a progress dialog and confirms it in a snackbar.
 * newInstance stores the thread id and vote in the arguments, createObservable sends them, and
 * onSuccess reads the vote again to pick the label.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.os.Bundle;

import com.beltevel.service.ApiService;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class RatingProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = RatingProgressDialogFragment.class.getName();

    public static RatingProgressDialogFragment newInstance(int id, int stars) {
        Bundle args = new Bundle();
        args.putInt("ARG_THREAD_ID", id);
        args.putInt("ARG_VOTE", stars);
        RatingProgressDialogFragment fragment = new RatingProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Observable<String> createObservable() {
        ApiService service = apiService;
        int threadId = getArguments().getInt("ARG_THREAD_ID");
        int vote = getArguments().getInt("ARG_VOTE");
        // The vote is sent as stored; its range is not checked here.
        return Observable.create(emitter -> service.ratePost(threadId, vote, ResultHandler.of(emitter)));
    }

    @Override public CharSequence getLoadingMessage() {
        return getText(com.beltevel.R.string.message_thread_rating);
    }

    @Override public void onSuccess(Object result) {
        super.onSuccess(result);
        int rating = getArguments().getInt("ARG_VOTE");
        String ratingStringified = "";
        // Maps the vote to its star label, so a vote of 4 shows the four-star string; a vote
        // outside 1 to 5 matches no case and the label keeps its initial value.
        switch (rating) {
            case 5: ratingStringified = getString(com.beltevel.R.string.post_fragment_rating_5_star); break;
            case 4: ratingStringified = getString(com.beltevel.R.string.post_fragment_rating_4_star); break;
            case 3: ratingStringified = getString(com.beltevel.R.string.post_fragment_rating_3_star); break;
            case 2: ratingStringified = getString(com.beltevel.R.string.post_fragment_rating_2_star); break;
            case 1: ratingStringified = getString(com.beltevel.R.string.post_fragment_rating_1_star); break;
        }
        // The service's result is not used for the text; the confirmation is built only from the
        // stored vote.
        showSnackbar(getString(com.beltevel.R.string.message_thread_rated, ratingStringified), Snackbar.LENGTH_SHORT);
    }
}
