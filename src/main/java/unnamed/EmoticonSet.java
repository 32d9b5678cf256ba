package unnamed;

import java.util.List;

/**
 * An emoticon set (table EmoticonSet, EmoticonSetDao); sets are listed by order. Sets loaded
 * through the DAO are attached to the session, which getEmoticons reads the emoticons through.
 */
public class EmoticonSet {
    public Long dbId;
    public String name;
    public String url;
    public boolean enabled;
    /** Shipped with the app rather than downloaded. */
    public boolean asset;
    public int order;
    public DaoSession daoSession;
    private List<Emoticon> emoticons;

    /** A new, downloaded set, filled in by its creator before it is stored. */
    public EmoticonSet() {
        // A new set starts enabled. The full constructor takes enabled as stored.
        enabled = true;
    }

    public EmoticonSet(Long dbId, String name, String url, boolean enabled, boolean asset, int order) {
        this.dbId = dbId;
        this.name = name;
        this.url = url;
        this.enabled = enabled;
        this.asset = asset;
        this.order = order;
    }

    /** The set's emoticons, loaded once on first call (as greenDAO's to-many relations do). */
    public List<Emoticon> getEmoticons() {
        if (emoticons == null) {
            if (daoSession == null) {
                // Thrown for a set that was made with new and never attached to a DaoSession.
                throw new IllegalStateException("Entity is detached from DAO context");
            }
            emoticons = daoSession.emoticonDao.queryBySetId(dbId);
        }
        return emoticons;
    }

    /** The set's id at its source: the album id of an imgur album link (the last part of url). */
    public String getSetId() {
        // The text after the last '/', e.g. "a/b/xyz" gives "xyz". A url without '/' is returned
        // whole, and one ending in '/' gives "".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The id of the set's row in lists: its database id. */
    public int getItemId() {
        // An unsaved set (null dbId) gives 0. intValue keeps only the low 32 bits of larger ids.
        return dbId == null ? 0 : dbId.intValue();
    }

    /** The set's emoticons were stored anew: getEmoticons reads them again. */
    public void markDownloaded() {
        // The next getEmoticons reads the database again, which needs daoSession.
        emoticons = null;
    }
}
