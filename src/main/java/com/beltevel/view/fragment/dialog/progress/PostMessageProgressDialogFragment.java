/*
 * Sends a new thread, a reply or a post edit behind a progress dialog and returns the outcome to
 * the composing activity. newInstance stores the message type, target id, title, body and prefix
 * id as arguments. createObservable picks the service call from the type, and onSuccess records
 * the sent message and finishes the activity with a result intent.
 */
package com.beltevel.view.fragment.dialog.progress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltevel.service.ApiService;
import com.beltevel.view.activity.ComposeMessageActivity;

import unnamed.ActivityTracker;
import unnamed.ForumPost;
import unnamed.PostResult;
import io.reactivex.Observable;
import unnamed.ResultHandler;

public final class PostMessageProgressDialogFragment extends BaseProgressDialogFragment {
    public static final String TAG = PostMessageProgressDialogFragment.class.getName();

    /**
     * The type is stored as a Serializable so the enum value survives in the bundle and can be
     * switched on in createObservable and onSuccess.
     */
    public static PostMessageProgressDialogFragment newInstance(ComposeMessageActivity.MessageType type,
                                                                int destinationId,
                                                                String title,
                                                                String message,
                                                                String prefixId) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_MESSAGE_TYPE", type);
        args.putInt("ARG_DESTINATION_ID", destinationId);
        args.putString("ARG_TITLE", title);
        args.putString("ARG_MESSAGE", message);
        args.putString("ARG_PREFIX_ID", prefixId);
        PostMessageProgressDialogFragment fragment = new PostMessageProgressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Observable<PostResult> createObservable() {
        int destinationId = arguments.getInt("ARG_DESTINATION_ID");
        String title = arguments.getString("ARG_TITLE");
        String message = arguments.getString("ARG_MESSAGE");
        String prefixId = arguments.getString("ARG_PREFIX_ID");
        ComposeMessageActivity.MessageType type
                = (ComposeMessageActivity.MessageType) arguments.getSerializable("ARG_MESSAGE_TYPE");
        ApiService service = apiService;
        // Any other type returns null.
        switch (type) {
            case NEW_THREAD:
                // Only a new thread sends the prefix id; replies and edits pass just the
                // destination id, title and message.
                return Observable.create(emitter -> service.createThread(destinationId, title, message, prefixId, ResultHandler.of(emitter)));
            case REPLY_THREAD:
                return Observable.create(emitter -> service.sendReply(destinationId, title, message, ResultHandler.of(emitter)));
            case EDIT_POST:
                return Observable.create(emitter -> service.editPost(destinationId, title, message, ResultHandler.of(emitter)));
            default: return null;
        }
    }

    @Override public CharSequence getLoadingMessage() {
        return getText(com.beltevel.R.string.message_replying);
    }

    @Override public void onSuccess(Object data) {
        PostResult result = (PostResult) data;
        super.onSuccess(result);

        ComposeMessageActivity.MessageType type
                = (ComposeMessageActivity.MessageType) arguments.getSerializable("ARG_MESSAGE_TYPE");
        // result.thread may be null, and in that case the event is recorded without a title or
        // URL.
        ForumPost post = result.thread;
        if (post != null) {
            ActivityTracker.trackMessageSent(type, post.title, post.getUrl());
        } else {
            ActivityTracker.trackMessageSent(type, null, null);
        }

        Activity activity = getActivity();
        // The intent carries the post result, the destination id and the type, so the caller can
        // tell which kind of message finished and where it went.
        Intent intent = new Intent();
        intent.putExtra("ARG_NEW_POST_RESULT", result);
        intent.putExtra("ARG_NEW_POST_ID", arguments.getInt("ARG_DESTINATION_ID"));
        intent.putExtra("ARG_MESSAGE_TYPE", type);
        // RESULT_OK and the intent are set before finish so they are delivered to the activity
        // that started the composer.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
