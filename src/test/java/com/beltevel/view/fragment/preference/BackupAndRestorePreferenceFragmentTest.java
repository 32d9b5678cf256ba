/*
 * Drives the backup settings screen through the file pickers its entries start, answering each
 * with a shadowed activity result. Backup writes the settings and database to the picked file;
 * restore reads them back, starts MainActivity and kills the process; restore defaults deletes the
 * files listed in backupManager.backupFiles and restarts. State is shared through the
 * AppPreferences and AppDatabase singletons and the belteVel.db file, which bookmarkNames reads
 * straight from disk.
 */
package com.beltevel.view.fragment.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import androidx.appcompat.app.AlertDialog;

import com.beltevel.Forum;
import com.beltevel.R;
import com.beltevel.util.FilePickerUtil;
import com.beltevel.view.activity.MainActivity;
import com.beltevel.view.activity.PreferenceActivity;
import com.beltevel.view.activity.PreferenceActivityTest;
import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AppDatabase;
import unnamed.AppPreferences;

/** Backup, restore and restore defaults, as the backup settings screen runs them. */
@RunWith(RobolectricTestRunner.class)
public class BackupAndRestorePreferenceFragmentTest {
    @BeforeClass
    public static void startForum() {
        // Runs once before any test in this class.
        Forum.start();
    }

    private PreferenceActivity activity;
    private BackupAndRestorePreferenceFragment screen;

    private void open() {
        activity = PreferenceActivityTest.open(R.string.pref_key_backup_and_restore);
        screen = PreferenceActivityTest.screen(activity);
    }

    /** Taps the entry, and answers the file picker it opens with the file (null: cancelled). */
    private Intent pick(int keyRes, File file) {
        screen.findPreference(activity.getString(keyRes)).performClick();
        // Feeds back the intent the preference started for a result: RESULT_OK with the file uri,
        // or RESULT_CANCELED with no data when file is null. Idling then runs the fragment's
        // result handling, and the picker intent is returned so callers can check which picker
        // class was used.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                file == null ? null : new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /**
     * Opens the file read-only and appends each Bookmark name followed by ';', so an empty table
     * gives "" and one row named News gives "News;".
     */
    private static String bookmarkNames(File database) {
        StringBuilder names = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT Name FROM Bookmark", null)) {
            while (cursor.moveToNext()) {
                names.append(cursor.getString(0)).append(';');
            }
        }
        return names.toString();
    }

    @Test
    public void aBackupRestoredAfterChangesBringsTheSettingsAndBookmarksBack() throws Exception {
        AppPreferences settings = AppPreferences.getInstance();
        // The values present at backup time: device name Phone A and bookmark 12.
        settings.putString(R.string.pref_key_device_name, "Phone A");
        AppDatabase.getInstance().addBookmark(new unnamed.Forum(12, "News", "", 0));
        open();
        File backup = new File(activity.getExternalFilesDir(null), "settings.bak");
        Intent saver = pick(R.string.pref_key_backup, backup);
        // Saving uses the plain FilePickerActivity, while restoring uses the filtered picker
        // checked below.
        assertEquals(FilePickerActivity.class.getName(), saver.getComponent().getClassName());
        assertEquals(activity.getString(R.string.message_backup_success), ShadowToast.getTextOfLatestToast());

        // Both stores are changed after the backup, so the restore has something to undo.
        settings.putString(R.string.pref_key_device_name, "Phone B");
        AppDatabase.getInstance().removeBookmark(new unnamed.Forum(12, "News", "", 0));
        settings.sharedPreferences.edit().commit();
        File database = activity.getDatabasePath("belteVel.db");
        // The removal has reached the database file on disk.
        assertEquals("", bookmarkNames(database));

        Intent opener = pick(R.string.pref_key_restore, backup);
        assertEquals(FilePickerUtil.FilteredFilePickerActivity.class.getName(), opener.getComponent().getClassName());
        // The filter is a pattern matched against file names; (?i) makes it ignore case.
        assertEquals("(?i).bak$", opener.getStringExtra(FilePickerUtil.EXTRA_FILTER));
        // The restored files are read afresh by the app started again.
        assertTrue(new String(Files.readAllBytes(new File(screen.backupManager.backupFiles.get(0)).toPath()),
                StandardCharsets.UTF_8).contains("Phone A"));
        // The restored database holds the bookmark again.
        assertEquals("News;", bookmarkNames(database));
        // After a restore the app starts MainActivity and kills its own process, so the restored
        // files are read by a fresh start.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aFileThatIsNotABackupIsReportedAndACancelledPickIsNot() throws Exception {
        open();
        // The name passes the .bak filter, but its content is not a backup, so restore reports
        // NO_DATA and the process keeps running.
        File notes = new File(activity.getExternalFilesDir(null), "notes.bak");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("just text".getBytes(StandardCharsets.UTF_8));
        }
        pick(R.string.pref_key_restore, notes);
        assertEquals(activity.getString(R.string.message_restore_fail, "NO_DATA"), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Reset so the count below covers only the cancelled pick.
        ShadowToast.reset();
        // A cancelled save shows no toast at all.
        pick(R.string.pref_key_backup, null);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void restoringTheDefaultsDeletesTheSettingsAndDataAndRestarts() {
        AppPreferences.getInstance().putString(R.string.pref_key_device_name, "Phone A");
        // Committed so the settings file exists on disk when checked below.
        AppPreferences.getInstance().sharedPreferences.edit().commit();
        open();
        // backupFiles entry 0 is the settings file; entry 1, checked after the reset, is deleted
        // too.
        File settingsFile = new File(screen.backupManager.backupFiles.get(0));
        assertTrue(settingsFile.exists());

        // Restore defaults asks for confirmation first; the positive button confirms it.
        screen.findPreference(activity.getString(R.string.pref_key_restore_default)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(settingsFile.exists());
        assertFalse(new File(screen.backupManager.backupFiles.get(1)).exists());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
