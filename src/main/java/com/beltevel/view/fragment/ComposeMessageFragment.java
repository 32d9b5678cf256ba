/*
 * Composes a message of a given ComposeMessageActivity.MessageType with an optional prefix chosen
 * in a spinner. newInstance packs the type, destination id, title, message and prefix list into
 * the arguments. onCreateView reads the type before the base view is built, onViewCreated fills
 * and shows the prefix spinner only for a non-empty list, and doPost hands the destination, title,
 * built message and chosen prefix to PostMessageProgressDialogFragment.
 */
package com.beltevel.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltevel.view.activity.ComposeMessageActivity;
import com.beltevel.view.fragment.dialog.progress.PostMessageProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessagePrefix;

public final class ComposeMessageFragment extends BaseComposeMessageFragment {

    public static final String TAG = ComposeMessageFragment.class.getName();

    /**
     * Set in onCreateView, so it is null until the view is first created.
     */
    public ComposeMessageActivity.MessageType messageType;

    public static ComposeMessageFragment newInstance(ComposeMessageActivity.MessageType messageType, int destinationId,
                                                     String title, String message, ArrayList<MessagePrefix> prefixList) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_MESSAGE_TYPE", messageType);
        args.putInt("ARG_DESTINATION_ID", destinationId);
        args.putString("ARG_TITLE", title);
        args.putString("ARG_MESSAGE", message);
        // The prefix list is stored as a Serializable, which is why the parameter is an ArrayList
        // rather than a List.
        args.putSerializable("ARG_PREFIX_LIST", prefixList);

        ComposeMessageFragment fragment = new ComposeMessageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean canReplaceImagesWithLinks() {
        // Only thread replies may replace images with links.
        return messageType == ComposeMessageActivity.MessageType.REPLY_THREAD;
    }

    @Override
    public void doPost() {
        String selectedPrefix = null;
        // With no prefix selected, null is passed as the prefix.
        if (layoutBinding.prefixSpinner.getSelectedItem() != null)
            //noinspection ConstantConditions
            selectedPrefix = ((MessagePrefix) layoutBinding.prefixSpinner.getSelectedItem()).value;

        PostMessageProgressDialogFragment.newInstance(messageType, getArguments().getInt("ARG_DESTINATION_ID"),
                titleEditText.getText().toString(), buildPostMessage(), selectedPrefix)
                .show(getFragmentManager(), PostMessageProgressDialogFragment.TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before calling super, so the type is set before the base view is built and before
        // any later callback.
        messageType = (ComposeMessageActivity.MessageType) getArguments().getSerializable("ARG_MESSAGE_TYPE");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<MessagePrefix> prefixes = (ArrayList<MessagePrefix>) getArguments().getSerializable("ARG_PREFIX_LIST");
        // A null or empty list leaves the prefix views as the layout has them.
        if (prefixes != null && prefixes.size() > 0) {
            ArrayAdapter<MessagePrefix> spinnerAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, prefixes);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner
            layoutBinding.prefixSpinner.setAdapter(spinnerAdapter);

            // Show the prefix views
            layoutBinding.prefixSpinner.setVisibility(View.VISIBLE);
            layoutBinding.prefixLayout.setVisibility(View.VISIBLE);


            layoutBinding.prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Aligns the shown item's text with the title field by copying its top, right
                    // and bottom padding, with the left padding set to 0.
                    if (adapterView.getChildCount() > 0) {
                        TextView textView = (TextView) adapterView.getChildAt(0);
                        if (textView.getTag() == null) {
                            textView.setPadding(0, titleEditText.getPaddingTop(),
                                    titleEditText.getPaddingRight(),
                                    titleEditText.getPaddingBottom());
                            // The view tagged with itself marks it as already padded, so later
                            // selections skip it.
                            textView.setTag(textView);
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }
}
