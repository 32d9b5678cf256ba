/*
 * Declares the database schema at version 3 as six CREATE TABLE bodies and registers the six DAO
 * classes with the master, which reads each one's table properties into its config map. Sessions
 * are then cut from those configs with a chosen identity scope. OpenHelper opens the database file
 * at that version and creates every table when the file is new, leaving upgrades from older
 * versions to a subclass. The column lists in CREATE_TABLES must match each DAO's properties,
 * since the DAOs read and write rows by those columns.
 */
package unnamed;

import android.content.Context;

import com.beltevel.model.database.AccountDao;
import com.beltevel.model.database.BookmarkDao;
import com.beltevel.model.database.EmoticonDao;
import com.beltevel.model.database.EmoticonSetDao;
import com.beltevel.model.database.HistoryDao;
import com.beltevel.model.database.ThemeDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The app's greenDAO master (the generated DaoMaster): the schema of the six tables, and the
 * sessions over them.
 */
public class DatabaseMaster extends AbstractDaoMaster {
    /** Version 3 added Bookmark.QuickJumpId and Bookmark.Description (BookmarkUpgradeHelper). */
    public static final int SCHEMA_VERSION = 3;

    /** Column order and names follow each DAO's Properties. */
    private static final String[] CREATE_TABLES = {
            "\"" + AccountDao.TABLENAME + "\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"UserId\" INTEGER NOT NULL ,"
                    + "\"Username\" TEXT NOT NULL ,\"Password\" TEXT NOT NULL ,\"Avatar\" TEXT,\"Title\" TEXT,"
                    + "\"IsActive\" INTEGER NOT NULL ,\"IsAbleToPostLink\" INTEGER NOT NULL )",
            "\"" + BookmarkDao.TABLENAME + "\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"BookmarkId\" INTEGER NOT NULL ,"
                    + "\"QuickJumpId\" INTEGER NOT NULL ,\"Name\" TEXT NOT NULL ,\"Description\" TEXT NOT NULL ,"
                    + "\"Type\" INTEGER NOT NULL ,\"Order\" INTEGER NOT NULL ,\"Frequency\" INTEGER NOT NULL )",
            "\"" + EmoticonDao.TABLENAME + "\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"EmoticonSetId\" INTEGER NOT NULL ,"
                    + "\"Alias\" TEXT NOT NULL ,\"Path\" TEXT NOT NULL ,\"Url\" TEXT NOT NULL )",
            "\"" + EmoticonSetDao.TABLENAME + "\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"Name\" TEXT NOT NULL ,"
                    + "\"Url\" TEXT NOT NULL ,\"IsEnabled\" INTEGER NOT NULL ,\"IsAsset\" INTEGER NOT NULL ,"
                    + "\"Order\" INTEGER NOT NULL )",
            "\"" + HistoryDao.TABLENAME + "\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ThreadId\" INTEGER NOT NULL ,"
                    + "\"ThreadTitle\" TEXT NOT NULL ,\"Timestamp\" INTEGER NOT NULL )",
            "\"" + ThemeDao.TABLENAME + "\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"Name\" TEXT NOT NULL ,"
                    + "\"BaseThemeId\" INTEGER NOT NULL ,\"PrimaryColor\" INTEGER NOT NULL ,\"AccentColor\" INTEGER NOT NULL ,"
                    + "\"NormalTextColor\" INTEGER NOT NULL ,\"NormalBackgroundColor\" INTEGER NOT NULL ,"
                    + "\"HighlightedTextColor\" INTEGER NOT NULL ,\"HighlightedBackgroundColor\" INTEGER NOT NULL ,"
                    + "\"HeaderTextColor\" INTEGER NOT NULL ,\"HeaderBackgroundColor\" INTEGER NOT NULL ,"
                    + "\"ImportantTextColor\" INTEGER NOT NULL )",
    };

    /**
     * Runs one CREATE TABLE per entry, in array order. With ifNotExists true, a table that already
     * exists is skipped; with false, an existing table makes execSQL throw, and the tables after
     * it in the array are not created.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        for (String table : CREATE_TABLES) {
            db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + table + ";");
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public DatabaseMaster(Database db) {
        // SCHEMA_VERSION is passed to the master here and to OpenHelper below, so both report the
        // same version. Each registerDaoClass reads that DAO's properties into daoConfigMap, which
        // every newSession later copies.
        super(db, SCHEMA_VERSION);
        registerDaoClass((Class) AccountDao.class);
        registerDaoClass((Class) BookmarkDao.class);
        registerDaoClass((Class) EmoticonDao.class);
        registerDaoClass((Class) EmoticonSetDao.class);
        registerDaoClass((Class) HistoryDao.class);
        registerDaoClass((Class) ThemeDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Each call builds a fresh session over the same database, with its own per-session
        // identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Same as above, but the caller picks the identity scope, for example None to get a new
        // object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; upgrades are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The version given here is checked against the one stored in the file; a file at a
            // lower version is handed to the subclass's onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A newly created file has no tables yet, so plain CREATE TABLE is used without IF NOT
            // EXISTS.
            createAllTables(db, false);
        }
    }
}
