/*
 * Loads the current maximum width and height of resized images from AppPreferences into two number
 * fields, each filtered to values from 1 up to Integer.MAX_VALUE. On OK it writes both back as
 * ints, but only when both fields pass validation; otherwise the dialog stays open.
 */
package com.beltevel.view.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.beltevel.R;

import androidx.databinding.DataBindingUtil;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppPreferences;
import unnamed.MinMaxInputFilter;
import unnamed.ResizedImageSizesBinding;
import unnamed.Preconditions;

/**
 * Lets the user set the maximum width and height of resized images.
 */
public final class ResizedImageSizesDialogFragment extends BaseDialogFragment {

    public static final String TAG = ResizedImageSizesDialogFragment.class.getName();

    public AppPreferences prefs;
    public EditText widthInput;
    public EditText heightInput;

    public ResizedImageSizesDialogFragment() {
        super();
        // prefs is fetched in the constructor, so it is already set when onCreateDialog runs.
        prefs = AppPreferences.getInstance();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ResizedImageSizesBinding binding = DataBindingUtil.inflate(
                host.getLayoutInflater(), R.layout.resized_image_sizes_dialog, null, false);
        widthInput = binding.maxWidth;
        heightInput = binding.maxHeight;
        // A single filter array is shared by both fields.
        InputFilter[] filters = { new MinMaxInputFilter(1, Integer.MAX_VALUE) };
        // The stored values are written before the filters are attached, so the prefilled text is
        // not run through the filter.
        widthInput.setText(Integer.toString(prefs.getResizedImageMaxWidth()));
        widthInput.setFilters(filters);
        heightInput.setText(Integer.toString(prefs.getResizedImageMaxHeight()));
        heightInput.setFilters(filters);

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(R.string.pref_resized_image_sizes);
        builder.setView(binding.root);
        // The null listener is replaced on show, so OK dismisses only after both fields validate.
        builder.setPositiveButton(R.string.button_ok, null);
        builder.setNegativeButton(R.string.button_cancel, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (Preconditions.validate(host, new EditText[] {widthInput, heightInput})) {
                // Both values are saved as ints under resource-id keys, and only after both fields
                // have passed validation.
                prefs.putInt(R.string.pref_key_resized_image_max_width,
                        Integer.parseInt(widthInput.getText().toString()));
                prefs.putInt(R.string.pref_key_resized_image_max_height,
                        Integer.parseInt(heightInput.getText().toString()));
                dismiss();
            }
        }));

        Window window = dialog.getWindow();
        Preconditions.checkNotNull(window);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }
}
