/*
 * Maps Forum entities to rows of the Bookmark table for greenDAO, with one column layout in every
 * method: ordinal n is read at cursor offset plus n and bound at parameter n plus one. Only the
 * key column may be NULL; the other seven are written on every bind and read without null checks.
 * The database assigns missing keys on insert, and updateKeyAfterInsert copies them back into
 * dbId.
 */
package com.beltevel.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import unnamed.Forum;
import org.greenrobot.greendao.Property;
import unnamed.StandardDatabaseStatement;

/**
 * DAO for table "Bookmark".
 */
public class BookmarkDao extends AbstractDao {
    public static final String TABLENAME = "Bookmark";

    public BookmarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object getKey(Object entity) {
        // The entity type for this table is Forum, and its key field is dbId.
        return entity != null ? ((Forum) entity).dbId : null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        Forum entity = (Forum) object;

        // Every other column is bound unconditionally below, so only the key relies on this clear
        // to end up NULL.
        stmt.clearBindings();

        Long dbId = entity.dbId;
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.bookmarkId);
        stmt.bindLong(3, entity.quickJumpId);
        // bindString throws on null, so name and description must be set before the entity is
        // saved.
        stmt.bindString(4, entity.name);
        stmt.bindString(5, entity.description);
        stmt.bindLong(6, entity.type);
        stmt.bindLong(7, entity.order);
        stmt.bindLong(8, entity.frequency);
    }

    @Override
    public void bindValues(DatabaseStatement databaseStatement, Object object) {
        // Mirrors the SQLiteStatement overload through the wrapper's delegate; keep both overloads
        // in the same column order.
        StandardDatabaseStatement stmt = new StandardDatabaseStatement(databaseStatement);
        Forum entity = (Forum) object;

        stmt.delegate.clearBindings();

        Long dbId = entity.dbId;
        if (dbId != null) {
            stmt.delegate.bindLong(1, dbId);
        }
        stmt.delegate.bindLong(2, entity.bookmarkId);
        stmt.delegate.bindLong(3, entity.quickJumpId);

        stmt.delegate.bindString(4, entity.name);

        stmt.delegate.bindString(5, entity.description);
        stmt.delegate.bindLong(6, entity.type);
        stmt.delegate.bindLong(7, entity.order);
        stmt.delegate.bindLong(8, entity.frequency);
    }

    /**
     * Stores the assigned row id in dbId and returns it as the key greenDAO uses for the entity.
     */
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        ((Forum) object).dbId = rowId;
        return rowId;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 7; for example, at offset 0 the name comes from
        // column 3 and the frequency from column 7.
        Forum entity = new Forum(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getString(offset + 3),
                cursor.getString(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getInt(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object object, int offset) {
        // Refills an existing instance, using the same layout as the constructor call above.
        Forum entity = (Forum) object;
        entity.dbId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.bookmarkId = cursor.getInt(offset + 1);
        entity.quickJumpId = cursor.getInt(offset + 2);
        entity.name = cursor.getString(offset + 3);
        entity.description = cursor.getString(offset + 4);
        entity.type = cursor.getInt(offset + 5);
        entity.order = cursor.getInt(offset + 6);
        entity.frequency = cursor.getInt(offset + 7);
    }

    @Override
    public boolean hasKey(Object entity) {
        // True once an insert has set dbId or the row was loaded with a key.
        return ((Forum) entity).dbId != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Each Property pairs an ordinal with a Forum field name and an SQL column name; the ordinal
     * must match the positions used above.
     */
    public static class Properties {
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "Id");
        public final static Property BookmarkId = new Property(1, int.class, "bookmarkId", false, "BookmarkId");
        public final static Property QuickJumpId = new Property(2, int.class, "quickJumpId", false, "QuickJumpId");
        public final static Property Name = new Property(3, String.class, "name", false, "Name");
        public final static Property Description = new Property(4, String.class, "description", false, "Description");
        public final static Property Type = new Property(5, int.class, "type", false, "Type");
        public final static Property Order = new Property(6, int.class, "order", false, "Order");
        public final static Property Frequency = new Property(7, int.class, "frequency", false, "Frequency");
    }
}
