package com.beltevel.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.beltevel.R;
import com.beltevel.view.fragment.BaseComposeMessageFragment;
import com.beltevel.view.fragment.ComposeMessageFragment;
import com.beltevel.view.fragment.ComposePrivateMessageFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.MessagePrefix;

/**
 * The composer: a new thread, a reply (also with quotes), an edit of a post, or a private message,
 * started for result (request code 11). The progress dialog that sends the message answers
 * RESULT_OK (with ARG_NEW_POST_RESULT, ARG_NEW_POST_ID and ARG_MESSAGE_TYPE for forum posts) and
 * finishes this screen.
 */
public class ComposeMessageActivity extends BaseActivity {
    public static final int REQUEST_CODE = 11;

    /** What is written; the first three are forum posts, in this order (PostMessageProgressDialogFragment). */
    public enum MessageType {
        /**
         * The order is relied on: onCreate uses the ordinal to index compose_message_titles, so a
         * new type needs a title at the same position.
         */
        NEW_THREAD, REPLY_THREAD, EDIT_POST, NEW_PRIVATE_MESSAGE, REPLY_PRIVATE_MESSAGE
    }

    /**
     * A forum post: destinationId is the forum (new thread), the thread (reply) or the post (edit);
     * prefixes are the forum's thread prefixes, for a new thread.
     */
    public static void launchWithTarget(Context context, MessageType type, int destinationId, String title,
                                        String message, List<? extends MessagePrefix> prefixes) {
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        intent.putExtra("ARG_MESSAGE_TYPE", type);
        intent.putExtra("ARG_DESTINATION_ID", destinationId);
        intent.putExtra("ARG_TITLE", title);
        intent.putExtra("ARG_MESSAGE", message);
        // The list is copied into an ArrayList to go in as a serializable extra. A null list adds
        // no extra, and the fragment then gets null.
        if (prefixes != null) {
            intent.putExtra("ARG_PREFIX_LIST", new ArrayList<MessagePrefix>(prefixes));
        }
        start(context, intent);
    }

    /** A private message to the recipients; replyToId is the message answered, 0 for a new one. */
    public static void launchReply(Context context, MessageType type, String recipients, String title,
                                   String message, int replyToId) {
        Intent intent = new Intent(context, ComposeMessageActivity.class);
        intent.putExtra("ARG_MESSAGE_TYPE", type);
        intent.putExtra("ARG_RECIPIENTS", recipients);
        intent.putExtra("ARG_TITLE", title);
        intent.putExtra("ARG_MESSAGE", message);
        intent.putExtra("ARG_REPLY_TO_MESSAGE_ID", replyToId);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Only an activity can start for a result and hand on its title. Any other context starts
        // the composer in a new task, and no result reaches a caller.
        if (context instanceof Activity) {
            intent.putExtra("PREVIOUS_TITLE", ((Activity) context).getTitle());
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        // The editor's toolbar sits at the bottom of the content: with the app bar fixed the content
        // ends at the screen's bottom, not an app bar's height below it.
        setHideToolbarOnScroll(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The type extra is required: both launchers set it, and the title lookup below reads its
        // ordinal.
        MessageType type = (MessageType) intent.getSerializableExtra("ARG_MESSAGE_TYPE");
        setTitle(getResources().getStringArray(R.array.compose_message_titles)[type.ordinal()]);
        // Only a fresh start adds an editor. After recreation the fragment manager brings back the
        // one already there, with what was typed.
        if (savedInstanceState == null) {
            Fragment fragment;
            String tag;
            // The private-message editor takes recipients and a reply id. The forum editor takes a
            // destination and prefixes instead.
            if (type == MessageType.NEW_PRIVATE_MESSAGE || type == MessageType.REPLY_PRIVATE_MESSAGE) {
                fragment = ComposePrivateMessageFragment.newInstance(intent.getStringExtra("ARG_RECIPIENTS"),
                        intent.getStringExtra("ARG_TITLE"), intent.getStringExtra("ARG_MESSAGE"),
                        intent.getIntExtra("ARG_REPLY_TO_MESSAGE_ID", 0));
                tag = ComposePrivateMessageFragment.TAG;
            } else {
                fragment = ComposeMessageFragment.newInstance(type, intent.getIntExtra("ARG_DESTINATION_ID", 0),
                        intent.getStringExtra("ARG_TITLE"), intent.getStringExtra("ARG_MESSAGE"),
                        (ArrayList<MessagePrefix>) intent.getSerializableExtra("ARG_PREFIX_LIST"));
                tag = ComposeMessageFragment.TAG;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment, tag).commit();
        }
    }

    /** Leaving with unsent changes asks first. */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Only an editor with changes asks. Confirming finishes the screen directly, without the
        // result the progress dialog sets, and cancelling keeps it open.
        if (fragment instanceof BaseComposeMessageFragment && ((BaseComposeMessageFragment) fragment).isChanged()) {
            showConfirmDialog(null, getText(R.string.confirmation_discard_message), getText(R.string.button_confirm),
                    (dialog, which) -> finish(), getText(R.string.button_cancel), null);
        } else {
            super.onBackPressed();
        }
    }
}
