/*
 * Sends a private message to a recipients string behind a progress dialog and closes the composing
 * activity when it succeeds. A reply-to id of 0 marks a new message and any other value marks a
 * reply, both for tracking and in the value sent to the service.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.app.Activity;
import android.os.Bundle;

import com.beltevel.service.ApiService;
import com.beltevel.view.activity.ComposeMessageActivity;

import unnamed.ActivityTracker;
import unnamed.PostResult;
import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class SendPrivateMessageProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = SendPrivateMessageProgressDialogFragment.class.getName();

    public static SendPrivateMessageProgressDialogFragment newInstance(
            String users, String title, String message, int replyTo) {
        Bundle args = new Bundle();
        args.putInt("ARG_REPLY_TO_PRIVATE_MESSAGE_ID", replyTo);
        args.putString("ARG_RECIPIENTS", users);
        args.putString("ARG_TITLE", title);
        args.putString("ARG_MESSAGE", message);
        SendPrivateMessageProgressDialogFragment fragment = new SendPrivateMessageProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Observable<PostResult> createObservable() {
        Bundle bundle = arguments;
        String recipients = bundle.getString("ARG_RECIPIENTS");
        String title = bundle.getString("ARG_TITLE");
        String message = bundle.getString("ARG_MESSAGE");
        // Bundle.getInt yields 0 when the key is absent, so a missing reply id reads the same as a
        // new message; the value is boxed to Integer for the service call.
        Integer replyTo = bundle.getInt("ARG_REPLY_TO_PRIVATE_MESSAGE_ID");
        ApiService service = apiService;
        return Observable.create(emitter -> service.sendPrivateMessage(recipients, title, message, replyTo, ResultHandler.of(emitter)));
    }

    @Override public CharSequence getLoadingMessage() {
        return getText(com.beltevel.R.string.message_sending);
    }

    @Override public void onSuccess(Object result) {
        super.onSuccess(result);
        int privateMessageId = arguments.getInt("ARG_REPLY_TO_PRIVATE_MESSAGE_ID");
        // A zero id is tracked as a new private message and any other id as a reply: replyTo 0
        // gives NEW_PRIVATE_MESSAGE, and replyTo 42 gives REPLY_PRIVATE_MESSAGE.
        ActivityTracker.trackMessageSent(privateMessageId == 0
                ? ComposeMessageActivity.MessageType.NEW_PRIVATE_MESSAGE
                : ComposeMessageActivity.MessageType.REPLY_PRIVATE_MESSAGE, null, null);

        Activity activity = getActivity();
        // Only the success code is returned; unlike the post composer, no result intent is
        // attached.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
