/*
 * Turns the stored text-size and emoticon-size multipliers into seek bar steps on a
 * SeekBarController that drives a live preview. When OK is pressed it turns the steps back into
 * multipliers and saves them. Step 4 stands for a multiplier of 1.0 for text and 2.0 for
 * emoticons. Text moves 0.05 per step, emoticons 0.125 per step. The neutral button resets both
 * steps to the defaults without saving; only OK writes preferences.
 */
package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.beltevel.R;

import androidx.databinding.DataBindingUtil;
import unnamed.SizesBinding;
import unnamed.SeekBarController;
import androidx.appcompat.app.AlertDialog;
import unnamed.AppPreferences;

/**
 * A dialog fragment for letting the user pick their preferred text and emoticon sizes.
 */
public final class SizesDialogFragment extends BaseDialogFragment {

    public static final String TAG = SizesDialogFragment.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SizesBinding dialogBinding = DataBindingUtil.inflate(
                host.getLayoutInflater(), R.layout.sizes_dialog, null, false
        );

        AppPreferences prefs = AppPreferences.getInstance();

        SeekBarController controller = new SeekBarController(dialogBinding.previewText);
        dialogBinding.setModel(controller);
        // The stored text multiplier is mapped to a step. For example, 1.1 gives 4 + round(0.1 /
        // 0.05) = 6, and 0.8 gives 4 - 4 = 0.
        controller.textSizeStep = 4 + Math.round(((prefs.getTextSize() - 1) / 0.05F));
        // update is called after each step change so the preview reflects the new value.
        controller.update();

        float emoticonSizeMultiplier = Float.parseFloat(
                prefs.getString(
                        R.string.pref_key_emoticons_size,
                        R.string.pref_default_emoticons_size
                )
        );
        // The emoticon size is stored as a string and parsed here. For example, 2.5 gives 4 +
        // round(0.5 / 0.125) = 8.
        controller.emoticonSizeStep = 4 + Math.round((emoticonSizeMultiplier - 2) / 0.125f);
        controller.update();

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(R.string.pref_sizes);
        builder.setView(dialogBinding.root);
        builder.setPositiveButton(R.string.button_ok, null);
        builder.setNegativeButton(R.string.button_cancel, null);
        // All three buttons get null listeners and are rewired on show, which keeps the neutral
        // reset from closing the dialog.
        builder.setNeutralButton(R.string.button_default, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                // This is the inverse of the mapping above. Step 6 gives 1 + 2 * 0.05 = 1.1, and
                // emoticon step 8 gives 2 + 4 * 0.125 = 2.5. Both are saved as strings via
                // Float.toString, matching the parseFloat on load.
                float textSizeMultiplier = 1 + (controller.textSizeStep - 4) * 0.05f;
                prefs.putString(R.string.pref_key_text_size, Float.toString(textSizeMultiplier));
                prefs.putString(R.string.pref_key_emoticons_size,
                        Float.toString(2 + (controller.emoticonSizeStep - 4) * 0.125f));
                dialog.dismiss();
            });

            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> {
                // The reset only moves the controller's steps. Nothing reaches preferences unless
                // OK is pressed afterwards.
                float defaultTextSize = Float.parseFloat(
                        getResources().getString(R.string.pref_default_text_size));
                controller.textSizeStep = 4 + Math.round((defaultTextSize - 1) / 0.05F);
                controller.update();

                // defaultTextSize is reused here to hold the emoticon default.
                defaultTextSize = Float.parseFloat(
                        getResources().getString(R.string.pref_default_emoticons_size));
                controller.emoticonSizeStep = 4 + Math.round((defaultTextSize - 2) / 0.125f);
                controller.update();
            });
        });

        return dialog;
    }
}
