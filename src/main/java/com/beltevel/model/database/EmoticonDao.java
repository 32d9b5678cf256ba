package com.beltevel.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import unnamed.AbstractDao;
import unnamed.AbstractQuery;
import unnamed.DaoConfig;
import unnamed.DaoSession;
import unnamed.Emoticon;
import unnamed.Property;
import unnamed.QueryBuilder;
import unnamed.QueryData;
import unnamed.Query;
import unnamed.StandardDatabaseStatement;
import unnamed.WhereCondition;

/**
 * DAO for table "Emoticon".
 */
public class EmoticonDao extends AbstractDao {
    /**
     * DAO for Emoticon rows; column order in bind, read and Properties must match.
     */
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
        return entity != null ? ((Emoticon) entity).id : null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        Emoticon entity = (Emoticon) object;

        stmt.clearBindings();

        // A null id is left unbound so SQLite assigns the row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Unboxed here, so a null emoticonSetId throws a NullPointerException.
        stmt.bindLong(2, entity.emoticonSetId);
        // Alias, path and url are bound without null checks and must be non-null.
        stmt.bindString(3, entity.alias);
        stmt.bindString(4, entity.path);
        stmt.bindString(5, entity.url);
    }

    @Override
    public void bindValues(StandardDatabaseStatement stmt, Object object) {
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

    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        ((Emoticon) object).id = rowId;
        return rowId;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Offsets from 0 follow Properties order; only the id column may be NULL.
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
    public final boolean isEntityUpdateable() {
        return true;
    }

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
        // The shared query is built once under the DAO lock and reused afterwards; the null in eq
        // is only a placeholder for parameter 0.
        synchronized (this) {
            if (emoticonSetQuery == null) {
                QueryBuilder queryBuilder = new QueryBuilder(this);
                queryBuilder.where(Properties.EmoticonSetId.eq(null), new WhereCondition[0]);
                emoticonSetQuery = queryBuilder.build();
            }
        }
        Query<Emoticon> query = emoticonSetQuery;
        AbstractQuery realQuery = query;
        QueryData queryData = query.queryData;
        // on the owner thread the query is reused with reset parameters, otherwise a copy for this thread is taken
        if (Thread.currentThread() == realQuery.ownerThread) {
            String[] initialValues = queryData.initialValues;
            // Restores the built-in parameter values before parameter 0 is overwritten below.
            System.arraycopy(initialValues, 0, realQuery.parameters, 0, initialValues.length);
        } else {
            realQuery = queryData.forCurrentThread();
        }
        Query threadQuery = (Query) realQuery;
        // Throws when the query's limit or offset parameter sits at index 0, the slot the set id
        // is written to.
        if (threadQuery.limitPosition == 0 || threadQuery.offsetPosition == 0) {
            throw new IllegalArgumentException("Illegal parameter index: 0");
        }
        // Fails if this query instance belongs to another thread.
        threadQuery.checkThread();
        if (emoticonSetId != null) {
            // The id is passed as its decimal string, as the query's string parameters require.
            threadQuery.parameters[0] = emoticonSetId.toString();
        } else {
            threadQuery.parameters[0] = null;
        }
        return threadQuery.list();
    }

    /**
     * Built lazily by queryBySetId and shared; per-thread copies come from its query data.
     */
    public Query<Emoticon> emoticonSetQuery;

}
