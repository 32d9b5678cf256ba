/*
 * Maps Emoticon entities to the Emoticon table for greenDAO and adds a lookup of all emoticons in
 * one set. The column methods share one layout: ordinal n is read at cursor offset plus n and
 * bound at parameter n plus one, and only the key is nullable. queryBySetId builds its
 * parameterised query once under the DAO's lock and caches it in emoticonSetQuery. Each call then
 * takes a thread-bound instance, sets the set id and lists the matches.
 */
package com.beltevel.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import unnamed.Emoticon;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.Query;
import unnamed.StandardDatabaseStatement;

/**
 * DAO for table "Emoticon".
 */
public class EmoticonDao extends AbstractDao {
    public static final String TABLENAME = "Emoticon";

    public EmoticonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object getKey(Object entity) {
        // The key field here is id, not dbId.
        return entity != null ? ((Emoticon) entity).id : null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        Emoticon entity = (Emoticon) object;

        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // An unset id leaves parameter 1 NULL after clearBindings, so the insert gets a key
            // assigned by the database.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.emoticonSetId);
        // bindString throws on null, so alias, path and url must all be set before saving.
        stmt.bindString(3, entity.alias);
        stmt.bindString(4, entity.path);
        stmt.bindString(5, entity.url);
    }

    @Override
    public void bindValues(DatabaseStatement databaseStatement, Object object) {
        // Mirrors the SQLiteStatement overload through the wrapper's delegate; keep both overloads
        // in the same column order.
        StandardDatabaseStatement stmt = new StandardDatabaseStatement(databaseStatement);
        Emoticon entity = (Emoticon) object;

        stmt.delegate.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.delegate.bindLong(1, id);
        }
        stmt.delegate.bindLong(2, entity.emoticonSetId);
        stmt.delegate.bindString(3, entity.alias);
        stmt.delegate.bindString(4, entity.path);
        stmt.delegate.bindString(5, entity.url);
    }

    /**
     * Stores the assigned row id in id and returns it as the entity's key.
     */
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        ((Emoticon) object).id = rowId;
        return rowId;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 4; for example, at offset 0 the set id comes from
        // column 1 and the url from column 4.
        Emoticon entity = new Emoticon(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.getString(offset + 2),
                cursor.getString(offset + 3),
                cursor.getString(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object object, int offset) {
        // Refills an existing instance, using the same layout as the constructor call above.
        Emoticon entity = (Emoticon) object;
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.emoticonSetId = cursor.getLong(offset + 1);
        entity.alias = cursor.getString(offset + 2);
        entity.path = cursor.getString(offset + 3);
        entity.url = cursor.getString(offset + 4);
    }

    @Override
    public boolean hasKey(Object entity) {
        return ((Emoticon) entity).id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals here must match the cursor and bind positions used above.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property EmoticonSetId = new Property(1, Long.class, "emoticonSetId", false, "EmoticonSetId");
        public final static Property Alias = new Property(2, String.class, "alias", false, "Alias");
        public final static Property Path = new Property(3, String.class, "path", false, "Path");
        public final static Property Url = new Property(4, String.class, "url", false, "Url");
    }

    /**
     * Loads the emoticons that belong to the given emoticon set.
     */
    public List<Emoticon> queryBySetId(Long emoticonSetId) {
        // Locking on the DAO ensures only one thread builds the shared query when several call at
        // once.
        synchronized (this) {
            if (emoticonSetQuery == null) {
                QueryBuilder queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0; every call overwrites it with
                // the real set id.
                queryBuilder.where(Properties.EmoticonSetId.eq(null));
                emoticonSetQuery = queryBuilder.build();
            }
        }
        // on the owner thread the query is reused with reset parameters, otherwise a copy for this thread is taken
        Query<Emoticon> threadQuery = emoticonSetQuery.forCurrentThread();
        // Throws when the query's limit or offset parameter sits at index 0, the slot the set id
        // is written to.
        // Fails if this query instance belongs to another thread.
        // The id is passed as its decimal string, as the query's string parameters require.
        threadQuery.setParameter(0, emoticonSetId);
        // Returns the rows whose EmoticonSetId equals the given id; the query sets no ordering.
        return threadQuery.list();
    }

    /**
     * Built on the first queryBySetId call and reused afterwards; null until then.
     */
    public Query<Emoticon> emoticonSetQuery;

}
