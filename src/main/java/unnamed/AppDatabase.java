package unnamed;

import com.beltevel.App;
import com.beltevel.model.database.BookmarkDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The bookmarks (forums, threads, posts and saved searches) and their quick-jump slots, over the
 * Bookmark table.
 */
public class AppDatabase {
    public final BookmarkDao bookmarkDao;
    /** The same DAO, under the name the drawer rows use. */
    public final BookmarkDao dao;

    public AppDatabase(DaoSession daoSession) {
        this.bookmarkDao = daoSession.bookmarkDao;
        this.dao = daoSession.bookmarkDao;
    }

    public static AppDatabase getInstance() {
        // Needs App.instance and its component to be set up first.
        return App.instance.component.appDatabaseProvider.get();
    }

    /** The app's one instance, for ForumShortcuts, which reads the Bookmark table through it. */
    public static AppDatabase createDaoSession() {
        return getInstance();
    }

    /**
     * The stored bookmarks for the same forum, thread or post as the given one; saved searches
     * (which all have id 0) must also have the same query.
     */
    @SuppressWarnings("unchecked")
    private List<Forum> findSame(Forum forum) {
        QueryBuilder<Forum> qb = bookmarkDao.queryBuilder();
        // Both conditions must hold.
        qb.where(BookmarkDao.Properties.Type.eq(forum.type), BookmarkDao.Properties.BookmarkId.eq(forum.bookmarkId));
        // Type 3 entries all share one bookmarkId, so only the description tells them apart.
        if (forum.type == 3) {
            qb.where(BookmarkDao.Properties.Description.eq(forum.description));
        }
        return qb.list();
    }

    public boolean isBookmarked(Forum forum) {
        return !findSame(forum).isEmpty();
    }

    public boolean contains(Forum forum) {
        return isBookmarked(forum);
    }

    /**
     * Stores the bookmark after the existing ones. Returns false, storing nothing, when it is
     * already bookmarked.
     */
    public boolean addBookmark(Forum forum) {
        if (isBookmarked(forum)) {
            return false;
        }
        // The new bookmark's order is the count of stored rows, e.g. 3 stored gives order 3,
        // placing it last.
        forum.order = (int) bookmarkDao.count();
        bookmarkDao.insert(forum);
        return true;
    }

    public boolean add(Forum forum) {
        return addBookmark(forum);
    }

    /** Removes the stored bookmark for the same item; returns false when there was none. */
    @SuppressWarnings("unchecked")
    public boolean removeBookmark(Forum forum) {
        List<Forum> same = findSame(forum);
        if (same.isEmpty()) {
            return false;
        }
        // Deletes every match, duplicates too, in one transaction.
        bookmarkDao.deleteInTx(same);
        return true;
    }

    public boolean remove(Forum forum) {
        return removeBookmark(forum);
    }

    /** The bookmark assigned to quick-jump slot 1..N, or null when the slot is free. */
    @SuppressWarnings("unchecked")
    public Forum findByQuickJump(int quickJumpId) {
        QueryBuilder<Forum> qb = bookmarkDao.queryBuilder();
        qb.where(BookmarkDao.Properties.QuickJumpId.eq(quickJumpId));
        // At most one row, so unique() does not throw when several bookmarks share the slot.
        qb.limit(1);
        return qb.unique();
    }
}
