package unnamed;

import com.beltevel.App;
import com.beltevel.model.database.HistoryDao;

import java.util.List;

/**
 * The reading history: the threads read, newest last by timestamp, kept to the last 100 (the
 * limit the general settings show the count against).
 */
public class HistoryManager {
    public static final int MAX_ITEMS = 100;

    public final HistoryDao dao;

    public HistoryManager(DaoSession daoSession) {
        this.dao = daoSession.historyDao;
    }

    public static HistoryManager getInstance() {
        return App.instance.component.historyManagerProvider.get();
    }

    /**
     * Records that the thread was read now. With removeOlder, earlier entries of the same thread
     * are dropped, so the thread is listed once, at its latest read. The oldest entries beyond
     * MAX_ITEMS are dropped.
     */
    @SuppressWarnings("unchecked")
    public void recordThread(ForumPost thread, boolean removeOlder) {
        // Entries are matched by threadId, so every earlier row of that thread goes before the new
        // one is added.
        if (removeOlder) {
            List<HistoryItem> older = dao.queryBuilder()
                    .where(HistoryDao.Properties.ThreadId.eq(thread.threadId)).list();
            dao.deleteInTx(older);
        }
        dao.insert(new HistoryItem(null, thread.threadId, thread.title, System.currentTimeMillis()));
        // The trim runs after the insert. Example: with 101 rows, excess is 1, and only the single
        // oldest row by timestamp is deleted.
        long excess = dao.count() - MAX_ITEMS;
        if (excess > 0) {
            List<HistoryItem> oldest = dao.queryBuilder()
                    .orderAsc(HistoryDao.Properties.Timestamp).limit((int) excess).list();
            dao.deleteInTx(oldest);
        }
    }
}
