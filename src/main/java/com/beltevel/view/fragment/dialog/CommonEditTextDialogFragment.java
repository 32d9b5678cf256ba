package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.R;

/**
 * A dialog with one text field: a title, the field with its hint and input settings, a positive
 * button and optionally a neutral one. The buttons go to the callback, which closes the dialog
 * when it is done; an empty field is refused unless allowEmpty.
 */
public class CommonEditTextDialogFragment extends BaseDialogFragment {
    /**
     * Used as the fragment tag, so each dialog class shows under a tag of its own.
     */
    public static final String TAG = CommonEditTextDialogFragment.class.getName();

    public CharSequence title;
    public CharSequence hint;
    public CharSequence positiveText;
    public CharSequence neutralText;
    public boolean allowEmpty;
    /**
     * Read only when createDialog builds the field; a change after the dialog shows has no effect.
     */
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public InputFilter[] inputFilters;
    public KeyListener keyListener;
    public Callback callback;
    public EditText editText;
    public String initialText;

    /** The field's text: before the dialog shows, or at once while it shows. */
    public void setInitialText(String text) {
        initialText = text;
        // editText is null until createDialog runs. After that, the text goes straight into the
        // field, because initialText is read only at creation.
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setText(String text) {
        setInitialText(text);
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        editText = new EditText(getContext());
        editText.setHint(hint);
        editText.setInputType(inputType);
        if (inputFilters != null) {
            editText.setFilters(inputFilters);
        }
        if (keyListener != null) {
            editText.setKeyListener(keyListener);
        }
        // Skipped when restoring from saved state, so initialText does not overwrite the field
        // after a rotation.
        if (savedInstanceState == null && initialText != null) {
            editText.setText(initialText);
            // Puts the cursor after the last character, e.g. at 5 for "hello", so typing appends.
            editText.setSelection(editText.length());
        }
        FrameLayout container = new FrameLayout(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        // Half the padding on top and none at the bottom, e.g. 24 px gives 24, 12, 24, 0.
        container.setPadding(padding, padding / 2, padding, 0);
        container.addView(editText);

        // The null button listeners still let AlertDialog dismiss on click; the show listener
        // below replaces that for positive and neutral.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(container)
                .setPositiveButton(positiveText != null ? positiveText : getText(R.string.button_ok), null)
                .setNegativeButton(R.string.button_cancel, null);
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, null);
        }
        AlertDialog dialog = builder.create();
        // The listeners are set once the dialog shows, so a click does not close it: the callback
        // closes it when it accepts the text.
        dialog.setOnShowListener(shown -> {
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setOnClickListener(v -> {
                // An empty field shows an error and keeps the dialog open; the callback is not
                // called. With no callback, a valid click does nothing at all.
                if (!allowEmpty && TextUtils.isEmpty(editText.getText())) {
                    editText.setError(getText(R.string.error_field_required));
                } else if (callback != null) {
                    callback.onPositiveClick(this, editText);
                }
            });
            // getButton gives null when no neutral button was added, i.e. neutralText was null.
            Button neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
            if (neutral != null) {
                neutral.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.onNeutralClick(this, editText);
                    }
                });
            }
        });
        return dialog;
    }

    /** Answers the dialog's buttons. */
    public abstract static class Callback {
        public abstract void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText);

        /**
         * By default this does nothing, so the neutral button leaves the dialog open.
         */
        public void onNeutralClick(CommonEditTextDialogFragment dialog, EditText editText) {
        }
    }

    /** The callback under the other name the screens use. */
    public abstract static class CommonEditTextCallback extends Callback {
    }
}
