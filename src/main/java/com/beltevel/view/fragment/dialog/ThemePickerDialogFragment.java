package com.beltevel.view.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.beltevel.R;

import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.BaseActivity;
import unnamed.EventBus;
import unnamed.CollectionUtils;
import unnamed.Theme;
import unnamed.ThemeManager;

/**
 * Lets the user pick the day or night theme from a single-choice list; showPicker sets the listener and
 * keeps the night flag in the arguments, which createDialog reads, also in a recreated dialog.
 */
public class ThemePickerDialogFragment extends BaseDialogFragment {
    public static final String TAG = ThemePickerDialogFragment.class.getName();

    public DialogInterface.OnClickListener themeChangedListener;
    public boolean nightMode;

    /**
     * The listener is set directly on the new instance, so the caller sets it again on a
     * recreated dialog.
     */
    public static void showPicker(BaseActivity parent, boolean night, DialogInterface.OnClickListener listener) {
        ThemePickerDialogFragment fragment = new ThemePickerDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_NIGHT_MODE", night);
        fragment.setArguments(args);
        fragment.themeChangedListener = listener;
        fragment.show(parent.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        nightMode = getArguments().getBoolean("ARG_NIGHT_MODE");
        final ThemeManager themeManager = ThemeManager.getInstance();
        final Theme currentTheme = nightMode ? themeManager.getNightTheme() : themeManager.getDefaultTheme();
        int currentIndex = themeManager.indexOf(currentTheme);
        final List<Theme> allThemes = themeManager.getAllThemes();
        String[] themeList = CollectionUtils.map(allThemes, t -> t.name).toArray(new String[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The list starts with the current theme checked, so tapping it again changes nothing.
        builder.setSingleChoiceItems(themeList, currentIndex, (dialog, which) -> {
            dismissSnackbar();
            if (which == currentIndex) return;
            // Only when the edited slot (day or night) is the one now in use does the screen need
            // a refresh.
            boolean reload = (nightMode == themeManager.isNightThemeActive());
            // The listener runs after setTheme, so it already sees the new choice.
            themeManager.setTheme(allThemes.get(which), nightMode);
            if (themeChangedListener != null) {
                themeChangedListener.onClick(dialog, which);
            }
            if (reload) {
                EventBus.refresh();
            }
        });
        builder.setTitle(nightMode ? R.string.pref_night_theme : R.string.pref_theme);
        builder.setNegativeButton(R.string.button_cancel, null);
        return builder.create();
    }
}
