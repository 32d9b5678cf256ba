package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backs up the app's settings and data (the settings file and the database, backupFiles) into one
 * file the user names, and restores them from such a file. Each outcome goes to the listener as
 * one of the result codes.
 */
public class BackupManager {
    /**
     * The codes the listener receives.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_DATA = 1;
    public static final int RESULT_PERMISSION_DENIED = 2;
    public static final int RESULT_IO_EXCEPTION = 3;
    public static final int RESULT_CANCELLED = 4;

    /** Told how a backup or a restore ended (one of the result codes). */
    public interface Listener {
        void onBackupResult(int result);

        void onRestoreResult(int result);
    }

    public final Context context;
    public final Listener listener;
    /** The paths of the files a backup holds: the settings, then the database. */
    public final List<String> backupFiles;

    public BackupManager(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        // The default shared preferences file is named after the package.
        String settings = context.getPackageName() + "_preferences.xml";
        backupFiles = Arrays.asList(
                new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), settings).getPath(),
                context.getDatabasePath("belteVel.db").getPath());
    }

    /** Writes every backup file that exists into the file at uri, one zip entry each. */
    public void backup(Uri uri) {
        int result;
        try {
            // Settings saved with apply() may still be on their way to the file.
            PreferenceManager.getDefaultSharedPreferences(context).edit().commit();
            List<File> files = new ArrayList<>();
            for (String path : backupFiles) {
                File file = new File(path);
                // Missing files are skipped; with none left the backup reports RESULT_NO_DATA and
                // opens no output.
                if (file.exists()) {
                    files.add(file);
                }
            }
            if (files.isEmpty()) {
                result = RESULT_NO_DATA;
            } else {
                try (ZipOutputStream zip = new ZipOutputStream(openOutput(uri))) {
                    for (File file : files) {
                        // Entries are named by file name only; restore maps them back by that
                        // name, so the backup files need distinct names.
                        zip.putNextEntry(new ZipEntry(file.getName()));
                        try (InputStream in = new FileInputStream(file)) {
                            copy(in, zip);
                        }
                        zip.closeEntry();
                    }
                }
                result = RESULT_OK;
            }
        } catch (SecurityException e) {
            result = RESULT_PERMISSION_DENIED;
        } catch (IOException e) {
            Logger.error(e, "Failed to back up");
            result = RESULT_IO_EXCEPTION;
        }
        // Reported on the calling thread, after the zip is closed.
        listener.onBackupResult(result);
    }

    /**
     * Puts the files of the backup at uri back in place. A file that is not a backup (no entry,
     * or an entry that is none of the backup files) changes nothing and is reported as no data.
     */
    public void restore(Uri uri) {
        int result;
        try {
            Map<String, File> targets = new HashMap<>();
            for (String path : backupFiles) {
                File file = new File(path);
                targets.put(file.getName(), file);
            }
            // Everything is read into memory before any file is written, so a backup with a stray
            // entry leaves the current files untouched.
            Map<File, byte[]> contents = new HashMap<>();
            try (ZipInputStream zip = new ZipInputStream(openInput(uri))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    File target = targets.get(entry.getName());
                    if (target == null) {
                        // One unknown entry voids the whole backup.
                        contents.clear();
                        break;
                    }
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    copy(zip, bytes);
                    contents.put(target, bytes.toByteArray());
                }
            }
            if (contents.isEmpty()) {
                result = RESULT_NO_DATA;
            } else {
                for (Map.Entry<File, byte[]> entry : contents.entrySet()) {
                    // The folder may not exist yet, e.g. when no settings have been saved on this
                    // install.
                    entry.getKey().getParentFile().mkdirs();
                    // Files are written one after another; an IOException here is reported after
                    // earlier files were already replaced.
                    try (OutputStream out = new FileOutputStream(entry.getKey())) {
                        out.write(entry.getValue());
                    }
                }
                result = RESULT_OK;
            }
        } catch (SecurityException e) {
            result = RESULT_PERMISSION_DENIED;
        } catch (IOException e) {
            Logger.error(e, "Failed to restore");
            result = RESULT_IO_EXCEPTION;
        }
        listener.onRestoreResult(result);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        // file: URIs are opened directly; others go through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        // The resolver may return null; that is reported as an IOException.
        if (out == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return out;
    }

    private InputStream openInput(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
