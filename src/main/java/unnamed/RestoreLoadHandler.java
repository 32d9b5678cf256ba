/*
 * Routes the file picker's outcome to BackupManager: a picked Uri goes to restore, and a failed or
 * cancelled pick ends as a restore result on the manager's listener instead.
 */
package unnamed;

import android.net.Uri;

/** Restores the backup file the user picked in the file picker. */
public class RestoreLoadHandler implements FilePickCallback {
    public final BackupManager backupManager;

    public RestoreLoadHandler(BackupManager backupManager) {
        this.backupManager = backupManager;
    }

    @Override
    public void onFilePicked(Uri uri) {
        backupManager.restore(uri);
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable, "Failed to pick the backup file");
        // A failed pick is reported as an I/O failure of the restore.
        backupManager.listener.onRestoreResult(BackupManager.RESULT_IO_EXCEPTION);
    }

    @Override
    public void cancel() {
        backupManager.listener.onRestoreResult(BackupManager.RESULT_CANCELLED);
    }
}
