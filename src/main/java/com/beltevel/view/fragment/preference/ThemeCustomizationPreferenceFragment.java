/*
 * Lets the user edit the colors of the current theme, save them, save them as a new theme, delete
 * a theme, or switch themes from a toolbar spinner. onCreate copies the current theme into
 * editedTheme, loads each color preference from the theme manager and records the day and night
 * theme ids in use when the screen first opened. Color changes reach editedTheme through
 * onSharedPreferenceChanged. Menu actions and spinner picks set themes on the manager and then
 * finish through applyThemeChange, which either broadcasts the change or recreates the activity.
 * rebuildThemeSpinner relies on themeSpinner, which is only assigned in onViewCreated.
 */
package com.beltevel.view.fragment.preference;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.beltevel.R;
import com.beltevel.view.fragment.dialog.CommonEditTextDialogFragment;
import com.beltevel.widget.DynamicWidthSpinner;

import java.util.ArrayList;

import unnamed.BasePreferenceFragment;
import unnamed.CollectionUtils;
import unnamed.ColorFormatter;
import unnamed.EventBus;
import unnamed.IconUtils;
import unnamed.NullChecks;
import unnamed.Theme;
import com.beltevel.model.database.ThemeDao;
import unnamed.ThemeManager;
import unnamed.ThemeNameFunction;
import unnamed.ToolbarHelper;

public final class ThemeCustomizationPreferenceFragment extends BasePreferenceFragment {
  /**
   * Shared manager instance taken in onCreate; every theme read, write and deletion goes through
   * it.
   */
  public ThemeManager themeManager;

  /**
   * The theme active when this fragment was created. Save copies editedTheme into this object and
   * persists it, and delete removes the row with its id.
   */
  public Theme currentTheme;
  /**
   * Working copy that holds unsaved color edits, so currentTheme stays unchanged until save copies
   * the edits back.
   */
  public Theme editedTheme;

  /**
   * Set when a known color key changes and cleared on save; while true, switching themes asks for
   * confirmation first.
   */
  public boolean hasUnsavedChanges;
  /**
   * Day and night theme ids from the first opening, kept across recreation through the saved
   * state. onStop restores them, and save and delete compare against them to choose between
   * broadcasting and recreating.
   */
  public int originalDayThemeId;
  public int originalNightThemeId;

  public ColorPreferenceCompat primaryColorPref;
  public ColorPreferenceCompat accentColorPref;
  public ColorPreferenceCompat normalTextColorPref;
  public ColorPreferenceCompat normalBackgroundColorPref;
  public ColorPreferenceCompat highlightedTextColorPref;
  public ColorPreferenceCompat highlightedBackgroundColorPref;
  public ColorPreferenceCompat headerTextColorPref;
  public ColorPreferenceCompat headerBackgroundColorPref;
  public ColorPreferenceCompat importantTextColorPref;

  public DynamicWidthSpinner themeSpinner;
  /**
   * Only applyThemeChange writes this field, and it sets it to false, so the restore in onStop is
   * skipped for the rest of this instance's life.
   */
  public boolean restoreOriginalThemes = true;

  @Override
  public void onStop() {
    super.onStop();

    // Puts the original day and night themes back unless a theme change has been applied
    if (restoreOriginalThemes) {
      themeManager.setThemeById(originalDayThemeId, false);
      themeManager.setThemeById(originalNightThemeId, true);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    addPreferencesFromResource(R.xml.theme_customization_preferences);

    themeManager = ThemeManager.getInstance();
    currentTheme = themeManager.getCurrentTheme();
    // A separate copy, so picker edits never reach currentTheme directly.
    editedTheme = new Theme(currentTheme);

    primaryColorPref =
        findPreference(getString(R.string.pref_key_primary_color));
    accentColorPref =
        findPreference(getString(R.string.pref_key_accent_color));
    normalTextColorPref =
        findPreference(getString(R.string.pref_key_normal_text_color));
    normalBackgroundColorPref =
        findPreference(getString(R.string.pref_key_normal_background_color));
    highlightedTextColorPref =
        findPreference(getString(R.string.pref_key_highlighted_text_color));
    highlightedBackgroundColorPref =
        findPreference(getString(R.string.pref_key_highlighted_background_color));
    headerTextColorPref =
        findPreference(getString(R.string.pref_key_header_text_color));
    headerBackgroundColorPref =
        findPreference(getString(R.string.pref_key_header_background_color));
    importantTextColorPref =
        findPreference(getString(R.string.pref_key_important_text_color));

    // Registers this fragment as the change listener so onPreferenceChange can update each color
    // summary; keys missing from the XML resolve to null and are skipped here.
    for (Preference preference : new Preference[]{primaryColorPref, accentColorPref,
        normalTextColorPref, normalBackgroundColorPref, highlightedTextColorPref,
        highlightedBackgroundColorPref, headerTextColorPref, headerBackgroundColorPref,
        importantTextColorPref}) {
      if (preference != null) {
        preference.setOnPreferenceChangeListener(this);
      }
    }

    // Seeds each stored picker value with the active theme's color, so every picker opens on the
    // color now in use.
    primaryColorPref.saveValue(themeManager.getPrimaryColor());
    accentColorPref.saveValue(themeManager.getAccentColor());
    normalTextColorPref.saveValue(themeManager.getNormalTextColor());
    normalBackgroundColorPref.saveValue(themeManager.getNormalBackgroundColor());
    highlightedTextColorPref.saveValue(themeManager.getHighlightedTextColor());
    highlightedBackgroundColorPref.saveValue(themeManager.getHighlightedBackgroundColor());
    headerTextColorPref.saveValue(themeManager.getHeaderTextColor());
    headerBackgroundColorPref.saveValue(themeManager.getHeaderBackgroundColor());
    importantTextColorPref.saveValue(themeManager.getImportantTextColor());

    // On a first creation the ids come from the manager. After a recreation, including the one
    // applyThemeChange(false) triggers, they are read back from the bundle, so the themes from the
    // first opening are kept rather than the themes picked since.
    if (savedInstanceState == null) {
      originalDayThemeId = themeManager.getDefaultTheme().id.intValue();
      originalNightThemeId = themeManager.getNightTheme().id.intValue();
    } else {
      originalDayThemeId = savedInstanceState.getInt(STATE_ORIGINAL_DAY_THEME_ID);
      originalNightThemeId = savedInstanceState.getInt(STATE_ORIGINAL_NIGHT_THEME_ID);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Stores the preference hierarchy state in a nested bundle under the "android:preferences"
    // key, next to the two original ids.
    PreferenceScreen preferenceScreen = getPreferenceScreen();
    if (preferenceScreen != null) {
      Bundle container = new Bundle();
      preferenceScreen.saveHierarchyState(container);
      outState.putBundle("android:preferences", container);
    }

    outState.putInt(STATE_ORIGINAL_DAY_THEME_ID, originalDayThemeId);
    outState.putInt(STATE_ORIGINAL_NIGHT_THEME_ID, originalNightThemeId);
  }

  /**
   * Refreshes the spinner and turns off the restore in onStop. apply=true broadcasts through
   * EventBus for changes that affect a theme in use at opening. apply=false recreates the
   * activity, so this screen reloads with whatever theme the manager now holds.
   */
  public final void applyThemeChange(boolean apply) {
    rebuildThemeSpinner();
    restoreOriginalThemes = false;
    if (apply) {
      EventBus.notifyThemeChanged();
    } else {
      activity.recreate();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Refills the spinner list and selection after a configuration change.
    rebuildThemeSpinner();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Reads the int stored under key, with 0 if absent, and stores it in the editedTheme field
    // whose preference key matches. For example, a new value under the accent color key sets
    // editedTheme.accentColor and marks changes unsaved. For any other key the else branch puts
    // the flag back to its earlier value, so unrelated preferences never count as edits.
    NullChecks.checkNotNull(sharedPreferences);
    int color = sharedPreferences.getInt(key, 0);
    boolean hadUnsavedChanges = hasUnsavedChanges;
    hasUnsavedChanges = true;

    if (key.equals(primaryColorPref.getKey())) {
      editedTheme.primaryColor = color;
    } else if (key.equals(accentColorPref.getKey())) {
      editedTheme.accentColor = color;
    } else if (key.equals(normalTextColorPref.getKey())) {
      editedTheme.normalTextColor = color;
    } else if (key.equals(normalBackgroundColorPref.getKey())) {
      editedTheme.normalBackgroundColor = color;
    } else if (key.equals(highlightedTextColorPref.getKey())) {
      editedTheme.highlightedTextColor = color;
    } else if (key.equals(highlightedBackgroundColorPref.getKey())) {
      editedTheme.highlightedBackgroundColor = color;
    } else if (key.equals(headerTextColorPref.getKey())) {
      editedTheme.headerTextColor = color;
    } else if (key.equals(headerBackgroundColorPref.getKey())) {
      editedTheme.headerBackgroundColor = color;
    } else if (key.equals(importantTextColorPref.getKey())) {
      editedTheme.importantTextColor = color;
    } else {
      hasUnsavedChanges = hadUnsavedChanges;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Hides the toolbar title and puts a theme spinner in its place, tinted with the primary text
    // color.
    super.onViewCreated(view, savedInstanceState);

    // Initialize toolbar spinner
    ToolbarHelper toolbarHelper = activity.toolbarHelper;
    // Starts empty; rebuildThemeSpinner fills the adapter backed by this list.
    ArrayList list = new ArrayList();
    toolbarHelper.toolbar.setTitle(null);
    toolbarHelper.activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

    DynamicWidthSpinner spinner = (DynamicWidthSpinner) LayoutInflater.from(toolbarHelper.activity)
        .inflate(R.layout.toolbar_spinner, toolbarHelper.toolbar, false);
    spinner.getBackground().setColorFilter(
        toolbarHelper.themeManager.getPrimaryTextColor(), PorterDuff.Mode.SRC_ATOP);

    ArrayAdapter adapter = new ArrayAdapter(toolbarHelper.activity,
        R.layout.toolbar_spinner_item, list);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    // No listener while the spinner is set up, so filling and selecting entries does not count as
    // a user pick.
    spinner.setOnItemSelectedListener(null);
    toolbarHelper.toolbar.addView(spinner);

    themeSpinner = spinner;
    rebuildThemeSpinner();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Gives the delete, save-as and save items generated Material icons.
    inflater.inflate(R.menu.theme_customization, menu);

    MenuItem deleteItem = menu.findItem(R.id.delete);
    MenuItem saveAsItem = menu.findItem(R.id.save_as);
    MenuItem saveItem = menu.findItem(R.id.save);

    deleteItem.setIcon(IconUtils.createIcon(getContext(), GoogleMaterial.Icon.gmd_delete, true));
    saveAsItem.setIcon(IconUtils.createIcon(getContext(), GoogleMaterial.Icon.gmd_save, true));
    saveItem.setIcon(IconUtils.createIcon(getContext(), GoogleMaterial.Icon.gmd_check, true));
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Save and delete are shown only for user-defined themes; save-as is always available.
    menu.findItem(R.id.save).setVisible(currentTheme.isUserDefined());
    menu.findItem(R.id.delete).setVisible(currentTheme.isUserDefined());
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.delete: {
        // The theme name is user input and is escaped before being parsed as HTML
        String themeName = currentTheme.name == null
            ? null : TextUtils.htmlEncode(currentTheme.name);
        activity.showDialog(
            null,
            Html.fromHtml(getString(
                R.string.confirmation_delete_theme,
                themeName)),
            getString(R.string.button_ok),
            (dialog, which) -> {
              // The first theme in the manager's list replaces the deleted one. Judging by
              // onStop's calls, true sets the night slot and false the day slot, so both slots
              // move off the theme before its row is deleted.
              Theme defaultTheme = themeManager.getAllThemes().get(0);
              themeManager.setTheme(defaultTheme, true);
              themeManager.setTheme(defaultTheme, false);
              ThemeDao themeDao = themeManager.themeDao;
              themeDao.deleteByKey(currentTheme.id);

              activity.showMessage(
                  getText(R.string.message_theme_deleted), 0);

              // If the deleted theme was one of the themes in use when the screen opened, that
              // saved id (or both) is moved to the replacement, and the change is broadcast
              // instead of only recreating this screen.
              if (originalDayThemeId == currentTheme.id) {
                originalDayThemeId = defaultTheme.id.intValue();
                if (originalNightThemeId == currentTheme.id) {
                  originalNightThemeId = defaultTheme.id.intValue();
                }
                applyThemeChange(true);
              } else if (originalNightThemeId == currentTheme.id) {
                originalNightThemeId = defaultTheme.id.intValue();
                applyThemeChange(true);
              } else {
                applyThemeChange(false);
              }
            },
            getString(R.string.button_cancel),
            null);
        return true;
      }

      case R.id.save: {
        hasUnsavedChanges = false;
        // Copies the edited colors into the existing theme object, so insertOrReplace writes them
        // under its current id, and refreshTheme reloads the manager's state.
        currentTheme.copyFrom(editedTheme);
        ThemeDao themeDao = themeManager.themeDao;
        themeDao.insertOrReplace(currentTheme);
        themeManager.refreshTheme();

        activity.showMessage(
            getText(R.string.save_theme_dialog_theme_saved),
            0);

        // Broadcast only if the saved theme was one in use at opening. For example, if the screen
        // opened with day id 3 and night id 5 and theme 5 is saved, applyChange is true; saving
        // theme 7 recreates instead.
        boolean applyChange = originalDayThemeId == currentTheme.id
            || originalNightThemeId == currentTheme.id;
        applyThemeChange(applyChange);
        return true;
      }

      case R.id.save_as: {
        CommonEditTextDialogFragment fragment = new CommonEditTextDialogFragment();
        fragment.title = getString(R.string.save_theme_dialog_save_as);
        fragment.hint = getString(R.string.save_theme_dialog_theme_name);
        fragment.positiveText = getString(R.string.button_save);
        fragment.callback = new CommonEditTextDialogFragment.CommonEditTextCallback() {
          @Override
          public void onPositiveClick(CommonEditTextDialogFragment dialog,
              EditText editText) {
            // A new Theme built from the edited colors and named from the dialog text; it then
            // becomes both the day and the night theme.
            Theme theme = new Theme(editedTheme);
            theme.name = editText.getText().toString();
            ThemeDao themeDao = themeManager.themeDao;
            themeDao.insertOrReplace(theme);

            themeManager.setTheme(theme, true);
            themeManager.setTheme(theme, false);

            activity.showMessage(getText(R.string.save_theme_dialog_theme_saved),
                0);

            dialog.dismiss();
            // Recreates the activity so the screen reloads with the newly saved theme as current.
            applyThemeChange(false);
          }
        };
        fragment.show(activity.getSupportFragmentManager(), CommonEditTextDialogFragment.TAG);
        return true;
      }
    }

    return false;
  }

  public AdapterView.OnItemSelectedListener themeSpinnerListener =
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // Asks first only when there are unsaved edits. On confirm, the listener is detached so
          // setting the theme cannot trigger further picks. The spinner position indexes
          // getAllThemes directly because rebuildThemeSpinner builds the entries from that list in
          // the same order. Cancel rebuilds the spinner, which moves the selection back to the
          // current theme.
          confirmDiscardChanges(
              (dialog, which) -> {
                parent.setOnItemSelectedListener(null);
                Theme theme = themeManager.getAllThemes().get(position);
                themeManager.setTheme(theme, true);
                themeManager.setTheme(theme, false);
                applyThemeChange(false);
              },
              (dialog, which) -> rebuildThemeSpinner()
          );
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
      };

  /**
   * Refills the adapter with one name per theme from getAllThemes, so entry i always matches
   * getAllThemes().get(i). It then selects the current theme's index with the listener detached.
   * The listener is reattached in a posted runnable so the selection made here settles first and
   * is not taken as a user pick.
   */
  public final void rebuildThemeSpinner() {
    ArrayAdapter adapter = (ArrayAdapter) themeSpinner.getBaseAdapter();
    adapter.clear();
    adapter.addAll(CollectionUtils.map(themeManager.getAllThemes(), ThemeNameFunction.INSTANCE));

    themeSpinner.setOnItemSelectedListener(null);
    themeSpinner.setSelection(themeManager.indexOf(themeManager.getCurrentTheme()), false);
    themeSpinner.post(() -> themeSpinner.setOnItemSelectedListener(themeSpinnerListener));
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object value) {
    if (preference instanceof ColorPreferenceCompat) {
      preference.setSummary(ColorFormatter.format((Integer) value));

      return true;
    }

    return false;
  }

  public void confirmDiscardChanges(DialogInterface.OnClickListener positiveListener,
      DialogInterface.OnClickListener negativeListener) {
    if (hasUnsavedChanges) {
      activity.showDialog(
          null,
          getText(R.string.message_theme_discard_changes),
          getText(R.string.new_post_discard),
          positiveListener,
          getText(R.string.button_cancel),
          negativeListener);
    } else {
      positiveListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
    }
  }

  /**
   * Bundle keys for the two original theme ids, written in onSaveInstanceState and read in
   * onCreate.
   */
  private static final String STATE_ORIGINAL_DAY_THEME_ID = "STATE_ORIGINAL_DAY_THEME_ID";
  private static final String STATE_ORIGINAL_NIGHT_THEME_ID = "STATE_ORIGINAL_NIGHT_THEME_ID";
}
