package com.beltevel.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.beltevel.R;
import com.beltevel.view.fragment.EmoticonsPreferenceFragment;
import com.beltevel.view.fragment.preference.AboutFragment;
import com.beltevel.view.fragment.preference.AppearancePreferenceFragment;
import com.beltevel.view.fragment.preference.BackupAndRestorePreferenceFragment;
import com.beltevel.view.fragment.preference.GeneralPreferenceFragment;
import com.beltevel.view.fragment.preference.ImagesPreferenceFragment;
import com.beltevel.view.fragment.preference.NetworkPreferenceFragment;
import com.beltevel.view.fragment.preference.NotificationsPreferenceFragment;
import com.beltevel.view.fragment.preference.PreferenceFragment;
import com.beltevel.view.fragment.preference.ThemeCustomizationPreferenceFragment;

import unnamed.BaseActivity;

/**
 * The settings: without a key the list of categories (PreferenceFragment), with a category's key
 * that category's screen. A category answers 21 (the calling screens must be made again) or 22
 * (infinite scroll changed); the categories list hands the answer on to the screen that opened
 * the settings.
 */
public class PreferenceActivity extends BaseActivity {
    public static final String ARG_PREFERENCE_KEY = "ARG_PREFERENCE_KEY";
    /** The request code a category is opened with from another settings screen. */
    public static final int REQUEST_PREFERENCE = 13;

    public static void openPreference(Activity activity, String key) {
        Intent intent = new Intent(activity, PreferenceActivity.class);
        intent.putExtra(ARG_PREFERENCE_KEY, key);
        // Always started for result (13), so the category's answer (21 or 22) can come back to the
        // settings screen that opened it.
        activity.startActivityForResult(intent, REQUEST_PREFERENCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only a fresh start makes the screen. After recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, createFragment(getIntent().getStringExtra(ARG_PREFERENCE_KEY)))
                    .commit();
        }
    }

    /** The screen of the category with this key; the categories list for none. */
    public Fragment createFragment(String key) {
        // No key means the categories list, and only that screen sets its title here.
        if (key == null) {
            setTitle(R.string.drawer_settings);
            return new PreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_general))) {
            return new GeneralPreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_appearance))) {
            return new AppearancePreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_theme_customizations))) {
            return new ThemeCustomizationPreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_notifications))) {
            return new NotificationsPreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_images))) {
            return new ImagesPreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_emoticons))) {
            return new EmoticonsPreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_network))) {
            return new NetworkPreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_backup_and_restore))) {
            return new BackupAndRestorePreferenceFragment();
        } else if (key.equals(getString(R.string.pref_key_about))) {
            return new AboutFragment();
        }
        // A key that matches none of the pref_key strings throws, so callers must pass one of them
        // or null.
        throw new IllegalArgumentException("No settings screen for " + key);
    }

    /** A category's answer (21 or 22) is handed on to the screen that opened the settings. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only 21 and 22 are handed on; a cancel leaves this screen's result as it was. A later
        // answer replaces an earlier one: after 21 and then 22 the caller sees 22.
        if (requestCode == REQUEST_PREFERENCE && (resultCode == 21 || resultCode == 22)) {
            setResult(resultCode);
        }
        // Called in every case, so the fragments still get the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
