/*
 * Builds one DAO per table for a new session, each from its own copy of the master's table config
 * with the requested identity scope. It then registers each DAO under the entity class it stores,
 * so the session's generic entity calls, which look the DAO up by the entity's class, reach the
 * right table. DatabaseMaster.newSession creates it, passing the config map that the master filled
 * when it registered its DAO classes.
 */
package unnamed;

import com.beltevel.model.database.AccountDao;
import com.beltevel.model.database.BookmarkDao;
import com.beltevel.model.database.EmoticonDao;
import com.beltevel.model.database.EmoticonSetDao;
import com.beltevel.model.database.HistoryDao;
import com.beltevel.model.database.ThemeDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The app's greenDAO session (the generated DaoSession): one DAO per table, sharing an identity
 * scope, so a row loaded twice in a session is the same object.
 */
public class DaoSession extends AbstractDaoSession {
    public final AccountDao accountDao;
    public final BookmarkDao bookmarkDao;
    public final EmoticonDao emoticonDao;
    public final EmoticonSetDao emoticonSetDao;
    public final HistoryDao historyDao;
    public final ThemeDao themeDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        accountDao = new AccountDao(config(daoConfigMap, AccountDao.class, type), this);
        bookmarkDao = new BookmarkDao(config(daoConfigMap, BookmarkDao.class, type), this);
        emoticonDao = new EmoticonDao(config(daoConfigMap, EmoticonDao.class, type), this);
        emoticonSetDao = new EmoticonSetDao(config(daoConfigMap, EmoticonSetDao.class, type), this);
        historyDao = new HistoryDao(config(daoConfigMap, HistoryDao.class, type), this);
        themeDao = new ThemeDao(config(daoConfigMap, ThemeDao.class, type), this);
        // The bookmark table's DAO is registered under Forum, so Forum objects handed to the
        // session's generic methods are read from and written to the bookmark table.
        registerDao(Account.class, accountDao);
        registerDao(Forum.class, bookmarkDao);
        registerDao(Emoticon.class, emoticonDao);
        registerDao(EmoticonSet.class, emoticonSetDao);
        registerDao(HistoryItem.class, historyDao);
        registerDao(Theme.class, themeDao);
    }

    /** A session's own copy of the master's config, with its identity scope. */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<?> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's config untouched, so each session holds its own identity
        // scope and sessions never share cached entities. A DAO class missing from the map makes
        // get return null and clone throw NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }
}
