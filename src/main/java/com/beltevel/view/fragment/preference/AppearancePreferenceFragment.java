/*
 * Appearance settings screen covering the theme, the night-mode schedule and sizes. The theme
 * pickers and the two time pickers write through the shared ThemeManager. The fragment then
 * refreshes its summaries and posts a theme change on EventBus when checkNightModeChanged reports
 * one. onSharedPreferenceChanged ties the night-mode entries to the auto-night switch, reloads
 * emoticons when their size changes, and sets result code 21 on the activity for a fixed set of
 * display keys. FragmentManager recreates open dialogs after rotation, so onCreate reattaches this
 * fragment's listeners to any restored picker, and onDestroyView disposes the emoticon reload.
 */
package com.beltevel.view.fragment.preference;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.view.activity.PreferenceActivity;
import com.beltevel.view.fragment.dialog.SizesDialogFragment;
import com.beltevel.view.fragment.dialog.ThemePickerDialogFragment;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import unnamed.BaseFragment;
import unnamed.ActivityTracker;
import io.reactivex.disposables.Disposable;
import unnamed.EmoticonLoader;
import unnamed.EmoticonObserver;
import unnamed.EventBus;
import unnamed.ThemeManager;
import unnamed.TimeFormatter;

public final class AppearancePreferenceFragment extends BaseFragment {

  public ThemeManager settings = ThemeManager.getInstance();
  public Disposable emoticonLoader;
  /**
   * Filled by updateTimeSummaries and used as the initial values for the time pickers. onCreate
   * fills them before any picker can be opened.
   */
  public Calendar nightStartTime;
  public Calendar nightEndTime;

  // Event listeners
  public DialogInterface.OnClickListener themePickerListener = (dialog, which) -> updateSummaries();
  public TimePickerDialog.OnTimeSetListener timePickerListener = (view, hourOfDay, minute, second) -> {
    // The dialog's fragment tag tells which time was set, so one listener serves both pickers. Any
    // tag other than the start tag is treated as the end time.
    boolean isStart = view.getTag().equals("NIGHT_START_TIME_TAG");
    settings.putString(
        isStart ? R.string.pref_key_night_start_time : R.string.pref_key_night_end_time,
        TimeFormatter.format(hourOfDay, minute));
    if (isStart) {
      // Only the field for the edited bound is reset. updateTimeSummaries then reads both times
      // back through the getters.
      settings.nightStartTime = null;
    } else {
      settings.nightEndTime = null;
    }
    updateTimeSummaries();
    // The theme event is posted only when checkNightModeChanged returns true.
    if (settings.checkNightModeChanged()) {
      EventBus.notifyThemeChanged();
    }
  };

  // Preferences
  public Preference themePreference;
  public Preference themeCustomizationsPreference;
  public Preference autoNightModePreference;
  public Preference nightThemePreference;
  public Preference nightStartTimePreference;
  public Preference nightEndTimePreference;
  public Preference sizesPreference;

  /**
   * Shows the names of the default and night themes as summaries.
   */
  public final void updateSummaries() {
    themePreference.setSummary(settings.getDefaultTheme().name);
    nightThemePreference.setSummary(settings.getNightTheme().name);
  }

  /**
   * Reads both times back from settings, caches them for the pickers, and shows each one formatted
   * from its hour and minute.
   */
  public final void updateTimeSummaries() {
    nightStartTime = settings.getNightStartTime();
    nightEndTime = settings.getNightEndTime();
    nightStartTimePreference.setSummary(
        TimeFormatter.format(nightStartTime.get(Calendar.HOUR_OF_DAY), nightStartTime.get(Calendar.MINUTE))
    );
    nightEndTimePreference.setSummary(
        TimeFormatter.format(nightEndTime.get(Calendar.HOUR_OF_DAY), nightEndTime.get(Calendar.MINUTE))
    );
  }

  /**
   * Order matters: inflate, find each preference, then fill summaries and enabled states, all of
   * which need non-null preference fields.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.appearance_preferences);

    themePreference = findPreference(getString(R.string.pref_key_theme));
    themeCustomizationsPreference = findPreference(
        getString(R.string.pref_key_theme_customizations));
    autoNightModePreference = findPreference(getString(R.string.pref_key_auto_night_mode));
    nightStartTimePreference = findPreference(getString(R.string.pref_key_night_start_time));
    nightEndTimePreference = findPreference(getString(R.string.pref_key_night_end_time));
    nightThemePreference = findPreference(getString(R.string.pref_key_night_theme));
    sizesPreference = findPreference(getString(R.string.pref_key_sizes));

    setClickListeners(this, themePreference, themeCustomizationsPreference, autoNightModePreference,
        nightStartTimePreference, nightEndTimePreference, nightThemePreference, sizesPreference);

    // Update summaries
    updateSummaries();
    updateTimeSummaries();

    // Disable night mode settings if auto night mode is not enabled
    boolean autoNightModeEnabled = settings.isAutoNightMode();
    nightThemePreference.setEnabled(autoNightModeEnabled);
    nightStartTimePreference.setEnabled(autoNightModeEnabled);
    nightEndTimePreference.setEnabled(autoNightModeEnabled);

    // When configuration changes (screen rotated), FragmentManager automatically recreate attached
    // dialogs. This is a workaround to reattach listeners to recreated dialogs.
    if (savedInstanceState != null) {
      ThemePickerDialogFragment fragment = (ThemePickerDialogFragment) activity
          .getSupportFragmentManager().findFragmentByTag(ThemePickerDialogFragment.TAG);
      if (fragment != null) {
        fragment.themeChangedListener = themePickerListener;
      }
      TimePickerDialog timePickerDialog = (TimePickerDialog) activity
          .getSupportFragmentManager().findFragmentByTag("NIGHT_START_TIME_TAG");
      if (timePickerDialog == null) {
        timePickerDialog = (TimePickerDialog) activity
            .getSupportFragmentManager().findFragmentByTag("NIGHT_END_TIME_TAG");
      }
      if (timePickerDialog != null) {
        timePickerDialog.setOnTimeSetListener(timePickerListener);
      }
    }
  }

  /**
   * Refreshes the theme names each time the screen comes back to the foreground, and sets the
   * title.
   */
  @Override
  public void onResume() {
    super.onResume();
    updateSummaries();
    activity.setTitle(R.string.pref_appearance);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Runs for every changed key, before any key-specific handling.
    ActivityTracker.track(sharedPreferences);

    // Applies the same enabled-state rule as onCreate whenever the auto-night switch changes.
    if (key.equals(autoNightModePreference.getKey())) {
      boolean autoNightModeEnabled = settings.isAutoNightMode();
      nightThemePreference.setEnabled(autoNightModeEnabled);
      nightStartTimePreference.setEnabled(autoNightModeEnabled);
      nightEndTimePreference.setEnabled(autoNightModeEnabled);
      if (settings.checkNightModeChanged()) {
        EventBus.notifyThemeChanged();
      }
    } else if (key.equals(getString(R.string.pref_key_emoticons_size))) {
      // The loader is re-initialized and then the current set is reloaded. The subscription is
      // kept so onDestroyView can dispose it.
      EmoticonLoader loader = EmoticonLoader.getInstance(App.instance);
      // Reinitialize the loader
      loader.init();
      // Try reloading current emoticon set
      emoticonLoader = EmoticonObserver.observe(loader::loadEmoticons, () -> {
      });
    }

    // The emoticon size key matches both this check and the reload branch above, so it also sets
    // result 21.
    if (key.equals(getString(R.string.pref_key_text_size))
        || key.equals(getString(R.string.pref_key_emoticons_size))
        || key.equals(getString(R.string.pref_key_always_show_toolbars))
        || key.equals(getString(R.string.pref_key_always_show_menu_button))
        || key.equals(getString(R.string.pref_key_display_mode))
        || key.equals(getString(R.string.pref_key_paging_position))
        || key.equals(getString(R.string.pref_key_scroll_button_position))
        || key.equals(getString(R.string.pref_key_show_user_signatures))
        || key.equals(getString(R.string.pref_key_show_thread_summaries))
        || key.equals(getString(R.string.pref_key_show_bookmarks_on_right_drawer))) {
      getActivity().setResult(21);
    }
  }

  /**
   * The flag passed to showPicker is true for the night-theme entry and false for the default
   * theme. Both share themePickerListener.
   */
  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    String key = preference.getKey();

    if (key.equals(themePreference.getKey())) {
      ThemePickerDialogFragment.showPicker(activity, false, themePickerListener);
      return true;
    }

    if (key.equals(nightThemePreference.getKey())) {
      ThemePickerDialogFragment.showPicker(activity, true, themePickerListener);
      return true;
    }

    if (key.equals(themeCustomizationsPreference.getKey())) {
      // Opens a nested preference screen named by this preference's key.
      PreferenceActivity.openPreference(getActivity(), preference.getKey());
      return true;
    }

    if (key.equals(nightStartTimePreference.getKey())) {
      // Opens a 24-hour picker seeded with the cached start time. Its tag is the one the listener
      // and the rotation rebinding in onCreate look for.
      TimePickerDialog dialog = TimePickerDialog.newInstance(timePickerListener,
          nightStartTime.get(Calendar.HOUR_OF_DAY), nightStartTime.get(Calendar.MINUTE), true);
      dialog.setTitle(getString(R.string.pref_night_start_time));
      dialog.setThemeDark(settings.isDarkTheme());
      dialog.show(activity.getSupportFragmentManager(), "NIGHT_START_TIME_TAG");
      return true;
    }

    if (key.equals(nightEndTimePreference.getKey())) {
      // Mirrors the start-time case, using the cached end time and the end tag.
      TimePickerDialog dialog = TimePickerDialog.newInstance(timePickerListener,
          nightEndTime.get(Calendar.HOUR_OF_DAY), nightEndTime.get(Calendar.MINUTE), true);
      dialog.setTitle(getString(R.string.pref_night_end_time));
      dialog.setThemeDark(settings.isDarkTheme());
      dialog.show(activity.getSupportFragmentManager(), "NIGHT_END_TIME_TAG");
      return true;
    }

    if (key.equals(sizesPreference.getKey())) {
      new SizesDialogFragment().show(getFragmentManager(), SizesDialogFragment.TAG);
      return true;
    }

    return false;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Disposes the emoticon reload when the view is destroyed.
    EventBus.disposeSubscription(emoticonLoader);
  }
}
