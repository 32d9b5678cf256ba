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
                throw new IllegalStateException("Entity is detached from DAO context");
            }
            emoticons = daoSession.emoticonDao.queryBySetId(dbId);
        }
        return emoticons;
    }
}
