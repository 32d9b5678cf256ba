/*
 * Builds an alert dialog that asks for a link title and a URL, with the URL field prefilled from
 * initialUrl. When OK is pressed and the title passes Preconditions.validate, it hands both texts
 * to listener and closes. Both fields must be assigned by the caller: initialUrl before the dialog
 * is created, and listener before OK is pressed.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.beltevel.R;

import androidx.databinding.DataBindingUtil;
import androidx.appcompat.app.AlertDialog;
import unnamed.InsertLinkBinding;
import unnamed.Preconditions;

public final class InsertLinkDialogFragment extends BaseDialogFragment {

    public static final String TAG = InsertLinkDialogFragment.class.getName();

    public CharSequence initialUrl;
    public OnLinkInsertedListener listener;

    public EditText titleInput;
    public EditText urlInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        InsertLinkBinding binding = DataBindingUtil.inflate(
                requireActivity().getLayoutInflater(), R.layout.insert_link_dialog, null, false);
        titleInput = binding.title;
        titleInput.requestFocus();

        urlInput = binding.url;
        // initialUrl is read only here, so a value assigned after the dialog is built does not
        // reach the field.
        urlInput.setText(initialUrl);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.bbcode_link, ""));
        builder.setView(binding.root);
        // The positive button gets a null listener and is rewired in the show listener below. This
        // way a click that fails validation leaves the dialog open, instead of letting AlertDialog
        // dismiss it automatically.
        builder.setPositiveButton(R.string.button_ok, null);
        builder.setNegativeButton(R.string.button_cancel, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // Only the title field is validated; the URL text is passed to the listener whatever
            // it holds.
            if (Preconditions.validate(getContext(), new EditText[] {titleInput})) {
                Preconditions.checkNotNull(listener);
                listener.onLinkInserted(titleInput.getText(), urlInput.getText());
                dismiss();
            }
        }));

        Window window = dialog.getWindow();
        Preconditions.checkNotNull(window);
        // Asks for the soft keyboard to be visible as soon as the dialog window appears, so the
        // focused title field can be typed into at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    public interface OnLinkInsertedListener {
        void onLinkInserted(CharSequence title, CharSequence url);
    }
}
