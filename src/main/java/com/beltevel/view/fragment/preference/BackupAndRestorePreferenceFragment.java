/*
 * Backup and restore screen. Backup asks for a save location through an intent, restore opens a
 * file picker limited to backup files, and restore-default deletes the backup manager's listed
 * files after confirmation and restarts the app. Picker results come back through
 * onActivityResult, matched by request code, and are passed to handlers built on the
 * BackupManager. The manager reports outcomes through the Listener callbacks, which show toasts or
 * restart the app.
 */
package com.beltevel.view.fragment.preference;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.preference.Preference;

import com.beltevel.R;
import com.beltevel.util.FilePickerUtil;
import com.beltevel.view.activity.MainActivity;

import java.io.File;

import unnamed.BackupManager;
import unnamed.BackupSaveHandler;
import unnamed.BaseFragment;
import unnamed.Preconditions;
import unnamed.RestoreLoadHandler;

public final class BackupAndRestorePreferenceFragment extends BaseFragment implements
    BackupManager.Listener {

  public Preference backupPreference;
  public Preference restorePreference;
  public Preference restoreDefaultPreference;

  /**
   * Created in onCreate with this fragment as its listener. Its context is used to build both
   * picker intents.
   */
  public BackupManager backupManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity.setTitle(R.string.pref_backup_and_restore);

    addPreferencesFromResource(R.xml.backup_and_restore_preferences);

    backupManager = new BackupManager(activity, this);

    backupPreference = findPreference(getString(R.string.pref_key_backup));
    restorePreference = findPreference(getString(R.string.pref_key_restore));
    restoreDefaultPreference = findPreference(getString(R.string.pref_key_restore_default));

    setClickListeners(this, backupPreference, restorePreference, restoreDefaultPreference);
  }

  @Override
  public boolean onPreferenceTreeClick(Preference preference) {
    String key = preference.getKey();

    if (key.equals(backupPreference.getKey())) {
      // Request code 11 pairs with BackupSaveHandler in onActivityResult.
      startActivityForResult(Preconditions.createSaveIntent(backupManager.context), 11);
      return true;
    }

    if (key.equals(restorePreference.getKey())) {
      // Show file picker widget
      Intent intent = new Intent(backupManager.context,
          FilePickerUtil.FilteredFilePickerActivity.class);
      // Single selection, no folder creation, starting at the external storage root.
      intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", false);
      intent.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
      intent.putExtra("nononsense.intent.MODE", 0);
      intent.putExtra("nononsense.intent.START_PATH",
          Environment.getExternalStorageDirectory().getPath());
      // Case-insensitive pattern, so names ending in .BAK match as well.
      intent.putExtra("EXTRA_FILTER", "(?i).bak$");
      // Request code 12 pairs with RestoreLoadHandler in onActivityResult.
      startActivityForResult(intent, 12);
      return true;
    }

    if (key.equals(restoreDefaultPreference.getKey())) {
      activity.showDialog(null, getText(R.string.confirmation_restore_default),
          getText(R.string.button_confirm), (dialog, which) -> {
            // Delete the files listed by the backup manager
            for (String path : backupManager.backupFiles) {
              File file = new File(path);
              // Paths whose files are already gone are skipped; the result of delete is not
              // checked.
              if (file.exists()) {
                file.delete();
              }
            }
            // Restart the app
            MainActivity.restartApp(activity, true);
          },
          getText(R.string.button_cancel), null
      );
      return true;
    }

    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the two codes started above are handled and any other code is ignored. Checking
    // resultCode and data is left to handleFilePickerResult.
    if (requestCode == 11) {
      Preconditions.handleFilePickerResult(resultCode, data, new BackupSaveHandler(backupManager));
    } else if (requestCode == 12) {
      Preconditions.handleFilePickerResult(resultCode, data, new RestoreLoadHandler(backupManager));
    }
  }

  @Override
  public void onBackupResult(int result) {
    // A cancelled backup shows nothing. Any other failure code is passed as a number into the
    // failure message.
    if (result == BackupManager.RESULT_OK) {
      activity.showToast(getString(R.string.message_backup_success), Toast.LENGTH_SHORT);
    } else if (result != BackupManager.RESULT_CANCELLED) {
      activity.showToast(getString(R.string.message_backup_fail, result), Toast.LENGTH_SHORT);
    }
  }

  /**
   * A successful restore restarts the app. A cancelled one is silent, and any other result shows a
   * failure toast.
   */
  @Override
  public void onRestoreResult(int result) {
    if (result == BackupManager.RESULT_OK) {
      // Restart app upon successful loading
      MainActivity.restartApp(activity, true);
    } else if (result != BackupManager.RESULT_CANCELLED) {
      // Known failure codes map to fixed labels for the toast, and any unrecognized code becomes
      // UNKNOWN_EXCEPTION.
      String message;
      switch (result) {
        case BackupManager.RESULT_NO_DATA:
          message = "NO_DATA";
          break;
        case BackupManager.RESULT_PERMISSION_DENIED:
          message = "PERMISSION_DENIED";
          break;
        case BackupManager.RESULT_IO_EXCEPTION:
          message = "IO_EXCEPTION";
          break;
        default:
          message = "UNKNOWN_EXCEPTION";
          break;
      }
      activity.showToast(getString(R.string.message_restore_fail, message), Toast.LENGTH_SHORT);
    }
  }
}
