package unnamed;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * greenDAO's StandardDatabase with the SQLiteDatabase it wraps readable as {@code delegate}, as
 * BookmarkUpgradeHelper reads it (greenDAO keeps that field private).
 */
public class SqliteDatabaseWrapper extends StandardDatabase {
    public final SQLiteDatabase delegate;

    public SqliteDatabaseWrapper(Database db) {
        // Superclass and delegate share one raw database; the cast throws ClassCastException
        // unless db wraps a platform SQLiteDatabase.
        super((SQLiteDatabase) db.getRawDatabase());
        this.delegate = (SQLiteDatabase) db.getRawDatabase();
    }
}
