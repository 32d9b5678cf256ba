/*
 * greenDAO open helper that migrates the database when it is opened at a newer schema version:
 * onUpgrade checks whether the version range crosses 3 and, if so, adds two columns to the
 * Bookmark table. The statements run in order; on a failure the error is logged, a toast is posted
 * to the UI thread, and the throwable is rethrown so the upgrade fails.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.model.database.BookmarkDao;

import org.greenrobot.greendao.database.Database;

public class BookmarkUpgradeHelper extends DatabaseMaster.OpenHelper {
    public BookmarkUpgradeHelper(Context context, String dbName) {
        super(context, dbName);
    }

    /**
     * Brings a database from schema version 2 up to DatabaseMaster.SCHEMA_VERSION: only the
     * Bookmark table changed, version 3 added its QuickJumpId and Description columns.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Example: upgrading from 1 or 2 to 3 or later adds the columns; upgrading from 3 to 4
        // skips them.
        if (oldVersion <= 2 && newVersion >= 3) {
            addBookmarkColumns(new SqliteDatabaseWrapper(db));
        }
    }

    public final void addBookmarkColumns(SqliteDatabaseWrapper db) {
        // Each ADD COLUMN has a DEFAULT, so existing rows receive 0 for QuickJumpId and an empty
        // string for Description.
        executeStatements(db, 2, 3, new String[]{String.format("ALTER TABLE '%s' ADD COLUMN '%s' INTEGER DEFAULT 0", "Bookmark", BookmarkDao.Properties.QuickJumpId.columnName), String.format("ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR DEFAULT ''", "Bookmark", BookmarkDao.Properties.Description.columnName)});
    }

    /**
     * oldVersion and newVersion serve only the log message; the statements run in array order.
     */
    public final void executeStatements(SqliteDatabaseWrapper db, int oldVersion, int newVersion, String[] statements) {
        try {
            for (String statement : statements) {
                db.delegate.execSQL(statement);
            }
        } catch (Throwable t) {
            Log.e("greenDAO", "Failed to upgrade schema from version " + oldVersion + " to " + newVersion);
            // The toast is posted rather than shown directly, since onUpgrade can run off the main
            // thread.
            UiThreadRunner.post(() -> {
                Toast.makeText(App.instance, R.string.message_upgrade_database_failed, Toast.LENGTH_LONG).show();
            });
            // Rethrowing keeps the upgrade from being treated as successful.
            throw t;
        }
    }
}
