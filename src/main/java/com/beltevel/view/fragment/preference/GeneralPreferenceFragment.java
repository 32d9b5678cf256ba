/*
 * General settings screen. onSharedPreferenceChanged reacts to each key separately. It sets
 * activity result 21 or 22, applies the chosen locale, resets the login session, and keeps
 * infinite scroll and preloading consistent. It also clears quick-jump ids from bookmarks when
 * quick jump is turned off and deletes history when history is disabled. updateSummaries ties
 * three entries' enabled state to the settings that control them and shows the history count.
 * Clicks open a device-name editor or the domain-exceptions dialog, or clear the history.
 */
package com.beltevel.view.fragment.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.beltevel.R;
import com.beltevel.model.database.BookmarkDao;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.view.fragment.dialog.DomainExceptionsDialogFragment;

import java.util.List;
import java.util.Locale;

import unnamed.ActivityTracker;
import unnamed.AppDatabase;
import unnamed.AppPreferences;
import unnamed.BaseFragment;
import unnamed.HistoryManager;
import unnamed.LoginSession;
import unnamed.PreferenceManager;
import unnamed.Forum;
import org.greenrobot.greendao.query.QueryBuilder;
import unnamed.ResourceUtil;
import org.greenrobot.greendao.query.WhereCondition;
import unnamed.EventBus;
import unnamed.Preconditions;

public final class GeneralPreferenceFragment extends BaseFragment {

  public AppPreferences preferences = AppPreferences.getInstance();

  public Preference deviceNamePreference;
  public Preference quickJumpItemsPreference;
  public Preference clearHistoryPreference;
  public Preference domainExceptionsPreference;
  public SwitchPreferenceCompat infiniteScrollPreference;
  public SwitchPreferenceCompat preloadDataPreference;

  public HistoryManager historyManager = HistoryManager.getInstance();

  /**
   * Each entry is enabled only while its controlling setting is on. The history summary formats
   * the current history count together with the fixed value 100.
   */
  public final void updateSummaries() {
    quickJumpItemsPreference.setEnabled(preferences.isQuickJumpEnabled());
    clearHistoryPreference.setEnabled(preferences.isHistoryEnabled());
    domainExceptionsPreference.setEnabled(
        preferences.getBoolean(R.string.pref_key_in_app_browser, R.bool.pref_default_in_app_browser));

    clearHistoryPreference.setSummary(getString(R.string.pref_clear_history_summary,
        HistoryManager.getInstance().dao.count(), 100));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.general_preferences);

    deviceNamePreference = findPreference(getText(R.string.pref_key_device_name));
    findPreference(getText(R.string.pref_key_app_signature));
    quickJumpItemsPreference = findPreference(
        getString(R.string.pref_key_number_of_quick_jump_items));
    clearHistoryPreference = findPreference(getText(R.string.pref_key_clear_history));
    domainExceptionsPreference = findPreference(getText(R.string.pref_key_domain_exceptions));
    infiniteScrollPreference = findPreference(
        getText(R.string.pref_key_infinite_scroll));
    preloadDataPreference = findPreference(
        getText(R.string.pref_key_preload_data));

    // Although hidden, the entry still gets summary updates and a click listener.
    clearHistoryPreference.setVisible(false);  // Hide the Clear history option

    // Summaries are filled before the listeners are attached, and this needs every preference
    // field found above.
    updateSummaries();
    setClickListeners(this, deviceNamePreference, domainExceptionsPreference,
        clearHistoryPreference);
  }

  @Override
  public void onResume() {
    super.onResume();
    activity.setTitle(R.string.pref_general);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    ActivityTracker.track(sharedPreferences);

    if (key.equals(getString(R.string.pref_key_swipe_to_close))
        || key.equals(getString(R.string.pref_key_quick_jump))
        || key.equals((getString(R.string.pref_key_number_of_quick_jump_items)))
        || key.equals(getString(R.string.pref_key_enforce_default_text_color))) {
      // Result 21 covers these layout-related keys, while a change to infinite scroll sets 22
      // instead.
      activity.setResult(21);
    } else if (key.equals(getString(R.string.pref_key_infinite_scroll))) {
      activity.setResult(22);
    } else if (key.equals(getString(R.string.pref_key_language))) {
      // The locale comes from the stored language, and the theme-change event is posted after the
      // switch.
      ResourceUtil.setLocale(activity, new Locale(preferences.getLanguage()));
      EventBus.notifyThemeChanged();
    } else if (key.equals(getString(R.string.pref_key_hide_ignored_users_threads))) {
      LoginSession.getInstance().reset();
    }

    // Infinite scroll requires preloaded data
    if (key.equals(infiniteScrollPreference.getKey()) && infiniteScrollPreference.isChecked()) {
      // setChecked stores the new value, which fires this method again with the preload key.
      // Preload is now checked, so the rule below does nothing and the calls don't loop.
      preloadDataPreference.setChecked(true);
    }

    // The reverse rule: turning preload off forces infinite scroll off. The re-entry with the
    // infinite-scroll key sees it unchecked and stops.
    if (key.equals(preloadDataPreference.getKey()) && !preloadDataPreference.isChecked()) {
      infiniteScrollPreference.setChecked(false);
    }

    if (key.equals(getString(R.string.pref_key_quick_jump))
        || key.equals(getString(R.string.pref_key_number_of_quick_jump_items))
        || key.equals(getString(R.string.pref_key_history))
        || key.equals(getString(R.string.pref_key_in_app_browser))) {
      updateSummaries();
    }

    // Turning quick jump off loads every bookmark with a non-zero quickJumpId, zeroes it, and
    // writes them all back in one transaction.
    if (key.equals(getString(R.string.pref_key_quick_jump)) && !preferences.isQuickJumpEnabled()) {
      AppDatabase database = AppDatabase.getInstance();
      // Reset quick jump fields
      QueryBuilder<Forum> queryBuilder = database.bookmarkDao.queryBuilder();
      queryBuilder.where(
          new WhereCondition.PropertyCondition(BookmarkDao.Properties.QuickJumpId, "<>?", 0));
      List<Forum> bookmarks = queryBuilder.list();
      for (Forum bookmark : bookmarks) {
        bookmark.quickJumpId = 0;
      }
      database.bookmarkDao.updateInTx(bookmarks);
    }

    // The second updateSummaries is needed because the call above ran before the delete, while the
    // old count was still shown.
    if (key.equals(getString(R.string.pref_key_history)) && !preferences.isHistoryEnabled()) {
      historyManager.dao.deleteAll();
      updateSummaries();
    }
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    String key = preference.getKey();

    // Empty input is allowed. The dialog starts with the stored name, falling back to
    // Preconditions.getDeviceName().
    if (key.equals(deviceNamePreference.getKey())) {
      CommonEditTextDialogFragment dialog = new CommonEditTextDialogFragment();
      dialog.allowEmpty = true;
      dialog.title = getString(R.string.pref_device_name);
      dialog.hint = getString(R.string.pref_device_name);
      dialog.setInitialText(preferences.getString(R.string.pref_key_device_name,
          Preconditions.getDeviceName()));
      dialog.positiveText = getString(R.string.button_ok);
      dialog.neutralText = getString(R.string.button_default);
      dialog.callback = new CommonEditTextDialogFragment.Callback() {
        @Override
        public void onPositiveClick(CommonEditTextDialogFragment dialog, EditText editText) {
          preferences.putString(R.string.pref_key_device_name, editText.getText().toString());
          dialog.dismiss();
        }

        @Override
        public void onNeutralClick(CommonEditTextDialogFragment dialog, EditText editText) {
          // Only refills the field with the device name; nothing is stored until OK is pressed.
          dialog.setInitialText(Preconditions.getDeviceName());
        }
      };
      dialog.show(activity.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
      return true;
    }

    if (key.equals(clearHistoryPreference.getKey())) {
      // Deletes all history entries, confirms with a toast and refreshes the count in the summary.
      historyManager.dao.deleteAll();
      activity.showToast(getText(R.string.message_clear_history_successful), Toast.LENGTH_SHORT);
      updateSummaries();
      return true;
    }

    if (key.equals(domainExceptionsPreference.getKey())) {
      new DomainExceptionsDialogFragment().show(getFragmentManager(),
          DomainExceptionsDialogFragment.TAG);
      return true;
    }

    return false;
  }
}
