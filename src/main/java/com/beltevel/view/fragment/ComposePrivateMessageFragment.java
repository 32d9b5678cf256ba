/*
 * Composes a private message, adding a recipients field to the shared compose form. newInstance
 * stores the recipients, title, message and reply-to id as arguments. onCreateView takes the
 * recipients field from the layout binding and reveals its container, onViewCreated fills it from
 * the arguments, and doPost hands recipients, title, built message and reply-to id to
 * SendPrivateMessageProgressDialogFragment.
 */
package com.beltevel.view.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beltevel.view.fragment.dialog.progress.SendPrivateMessageProgressDialogFragment;

import unnamed.Preconditions;

public final class ComposePrivateMessageFragment extends BaseComposeMessageFragment {

    public static final String TAG = ComposePrivateMessageFragment.class.getName();

    public EditText recipientsField;

    public static ComposePrivateMessageFragment newInstance(String recipient, String title,
                                                            String message, int replyToMessageId) {
        Bundle args = new Bundle();
        args.putString("ARG_RECIPIENTS", recipient);
        args.putString("ARG_TITLE", title);
        args.putString("ARG_MESSAGE", message);
        args.putInt("ARG_REPLY_TO_MESSAGE_ID", replyToMessageId);

        ComposePrivateMessageFragment fragment = new ComposePrivateMessageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super runs first, because layoutBinding is used just after.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        recipientsField = layoutBinding.recipientsEditText;
        layoutBinding.recipientsLayout.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recipientsField.setVisibility(View.VISIBLE);
        recipientsField.setTypeface(Typeface.DEFAULT);
        recipientsField.setText(getArguments().getString("ARG_RECIPIENTS"));
    }

    @Override
    public boolean canReplaceImagesWithLinks() {
        // Allowed for every private message, unlike the message fragment, which allows it only for
        // thread replies.
        return true;
    }

    @Override
    public String getMessageText() {
        // The recipients are appended to the base text, so a change to the recipients alone also
        // changes the result.
        return super.getMessageText() + recipientsField.getText().toString();
    }

    @Override
    public boolean hasMessageText() {
        // Any one of the three fields holding text is enough for a true result.
        return Preconditions.hasAnyText(host,
                new EditText[] { recipientsField, titleEditText, messageEditText });
    }

    @Override
    public void focusAppropriateField() {
        super.focusAppropriateField();

        // Runs after the base focus choice, so an empty recipients field takes the focus: with no
        // recipient yet, typing starts there.
        if (TextUtils.isEmpty(recipientsField.getText())) {
            recipientsField.requestFocus();
        }
    }

    @Override
    public void doPost() {
        // The reply-to id comes from the arguments and is passed on unchanged.
        SendPrivateMessageProgressDialogFragment.newInstance(recipientsField.getText().toString(),
                titleEditText.getText().toString(), buildPostMessage(), getArguments().getInt("ARG_REPLY_TO_MESSAGE_ID"))
                .show(getFragmentManager(), SendPrivateMessageProgressDialogFragment.TAG);
    }
}
