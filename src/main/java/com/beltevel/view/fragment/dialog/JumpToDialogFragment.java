/*
 * Asks for a numeric id and, depending on which radio button is checked, opens a post, a forum or
 * a thread with that id. The id field carries a MinMaxInputFilter built with the bounds 1 and
 * Integer.MAX_VALUE. Validation runs when the jump button is clicked. The dialog closes after the
 * chosen screen is launched, and stays open when validation fails.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.beltevel.R;
import com.beltevel.service.ApiService;
import com.beltevel.view.activity.PostActivity;
import com.beltevel.view.activity.ThreadActivity;

import androidx.databinding.DataBindingUtil;
import unnamed.PostLocator;
import androidx.appcompat.app.AlertDialog;
import unnamed.ForumPost;
import unnamed.JumpToBinding;
import unnamed.MinMaxInputFilter;
import unnamed.Preconditions;
import unnamed.ForumLocator;

public final class JumpToDialogFragment extends BaseDialogFragment {

    public static final String TAG = JumpToDialogFragment.class.getName();

    public EditText idInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = host.getLayoutInflater();
        JumpToBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.jump_to_dialog, null, false);
        idInput = binding.idInput;
        idInput.requestFocus();
        idInput.setFilters(new InputFilter[] {
                new MinMaxInputFilter(1, Integer.MAX_VALUE)
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.page_jump_dialog_jump_button);
        builder.setView(binding.root);
        // The null listener is replaced in the show listener, so a failed validation does not
        // dismiss the dialog.
        builder.setPositiveButton(R.string.dialog_button_jump, null);
        builder.setNegativeButton(R.string.button_cancel, null);

        Dialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        Preconditions.checkNotNull(dialogWindow);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.setOnShowListener(viewDialog -> ((AlertDialog) viewDialog)
                .getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (Preconditions.validate(requireContext(), new EditText[] {idInput})) {
                // binding.idInput is the same view that was stored in idInput above.
                int enteredId = Integer.parseInt(binding.idInput.getText().toString());
                // If the checked id matches none of the three cases, nothing is opened, but the
                // dialog is still dismissed below.
                switch (binding.jumpTarget.getCheckedRadioButtonId()) {
                    case R.id.jump_to_post:
                        // A post is reached by formatting ApiService.postUrl with the id and
                        // parsing the result back into a PostLocator, then opening it through the
                        // same entry point used for links from other apps.
                        PostLocator postLocator = PostLocator.parse(
                                String.format(ApiService.postUrl, enteredId));
                        PostActivity.openPostFromOtherApp(requireContext(), postLocator, false);
                        break;
                    case R.id.jump_to_forum:
                        // The forum and thread cases both put the entered id into the id and the
                        // targetId of a new object before launching.
                        ForumLocator locator = new ForumLocator();
                        locator.id = enteredId;
                        locator.targetId = enteredId;
                        ThreadActivity.launch(requireContext(), locator);
                        break;
                    case R.id.jump_to_thread:
                        ForumPost post = new ForumPost();
                        post.id = enteredId;
                        post.targetId = enteredId;
                        PostActivity.openThread(requireContext(), post);
                        break;
                }
                viewDialog.dismiss();
            }
        }));

        return dialog;
    }
}
