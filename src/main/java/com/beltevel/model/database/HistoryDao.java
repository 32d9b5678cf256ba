/*
 * Maps HistoryItem entities to the History table for greenDAO, with four columns: a key, a thread
 * id, a thread title and a timestamp. Reads use cursor offset plus the column ordinal, and binds
 * use ordinal plus one. Only the key may be NULL; in that case the database assigns it on insert,
 * and updateKeyAfterInsert stores it in id.
 */
package com.beltevel.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import unnamed.HistoryItem;
import org.greenrobot.greendao.Property;
import unnamed.StandardDatabaseStatement;

/**
 * DAO for table "History".
 */
public class HistoryDao extends AbstractDao {
    public static final String TABLENAME = "History";

    public HistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object getKey(Object entity) {
        // Returns null for a null entity and for one not yet inserted.
        return entity != null ? ((HistoryItem) entity).id : null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        HistoryItem entity = (HistoryItem) object;

        // Clears any bindings from the previous use of the statement before the new values are
        // bound.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.threadId);
        // bindString throws on null, so threadTitle must be set before saving.
        stmt.bindString(3, entity.threadTitle);
        // The timestamp is bound and read as a 64-bit long, so no digits are lost.
        stmt.bindLong(4, entity.timestamp);
    }

    @Override
    public void bindValues(DatabaseStatement databaseStatement, Object object) {
        // Mirrors the SQLiteStatement overload through the wrapper's delegate; keep both overloads
        // in the same column order.
        StandardDatabaseStatement stmt = new StandardDatabaseStatement(databaseStatement);
        HistoryItem entity = (HistoryItem) object;

        stmt.delegate.clearBindings();

        Long dbId = entity.id;
        if (dbId != null) {
            stmt.delegate.bindLong(1, dbId);
        }
        stmt.delegate.bindLong(2, entity.threadId);

        stmt.delegate.bindString(3, entity.threadTitle);

        stmt.delegate.bindLong(4, entity.timestamp);
    }

    /**
     * Stores the assigned row id in id and returns it as the entity's key.
     */
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        ((HistoryItem) object).id = rowId;
        return rowId;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 3; for example, at offset 0 the thread id is column 1
        // and the timestamp column 3.
        HistoryItem entity = new HistoryItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getString(offset + 2),
                cursor.getLong(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object object, int offset) {
        // Refills an existing instance, using the same layout as the constructor call above.
        HistoryItem entity = (HistoryItem) object;
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.threadId = cursor.getInt(offset + 1);
        entity.threadTitle = cursor.getString(offset + 2);
        entity.timestamp = cursor.getLong(offset + 3);
    }

    @Override
    public boolean hasKey(Object entity) {
        return ((HistoryItem) entity).id != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "Id");
        public final static Property ThreadId = new Property(1, int.class, "threadId", false, "ThreadId");
        public final static Property ThreadTitle = new Property(2, String.class, "threadTitle", false, "ThreadTitle");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "Timestamp");
    }

}
