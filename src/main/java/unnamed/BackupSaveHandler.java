/*
 * Passes the file picker's outcome for a backup on: a picked file starts the backup, and an error
 * or a cancel goes straight to the backup manager's listener.
 */
package unnamed;

import android.net.Uri;

/** Writes the backup into the file the user named in the file picker. */
public class BackupSaveHandler implements FilePickCallback {
    public final BackupManager backupManager;

    public BackupSaveHandler(BackupManager backupManager) {
        this.backupManager = backupManager;
    }

    @Override
    public void onFilePicked(Uri uri) {
        backupManager.backup(uri);
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable, "Failed to pick the backup file");
        // Uses the same result code as a failed write.
        backupManager.listener.onBackupResult(BackupManager.RESULT_IO_EXCEPTION);
    }

    @Override
    public void cancel() {
        backupManager.listener.onBackupResult(BackupManager.RESULT_CANCELLED);
    }
}
