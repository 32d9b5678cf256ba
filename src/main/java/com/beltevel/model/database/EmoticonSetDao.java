/*
 * Maps EmoticonSet entities to the EmoticonSet table for greenDAO and hands its DaoSession to each
 * entity it attaches. Column methods share one layout: ordinal n is read at cursor offset plus n
 * and bound at parameter n plus one. Only the key is nullable, and the enabled and asset flags are
 * stored as 1 or 0. The database assigns missing keys on insert, and updateKeyAfterInsert writes
 * them into dbId.
 */
package com.beltevel.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import unnamed.EmoticonSet;
import org.greenrobot.greendao.Property;
import unnamed.StandardDatabaseStatement;

/**
 * DAO for table "EmoticonSet".
 */
public class EmoticonSetDao extends AbstractDao {
    public static final String TABLENAME = "EmoticonSet";
    /**
     * Set once in the constructor and kept so attachEntity can pass it to entities.
     */
    public DaoSession daoSession;

    public EmoticonSetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * greenDAO calls attachEntity when it attaches an entity to this DAO; this override stores the
     * session on the EmoticonSet itself.
     */
    @Override
    public void attachEntity(Object object) {
        ((EmoticonSet) object).daoSession = daoSession;
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object getKey(Object entity) {
        return entity != null ? ((EmoticonSet) entity).dbId : null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        EmoticonSet entity = (EmoticonSet) object;

        stmt.clearBindings();

        Long dbId = entity.dbId;
        // A null dbId stays unbound, so the database assigns the key on insert.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        // bindString throws on null, so name and url must be set before saving.
        stmt.bindString(2, entity.name);
        stmt.bindString(3, entity.url);
        // Stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.enabled ? 1L : 0L);
        stmt.bindLong(5, entity.asset ? 1L : 0L);
        stmt.bindLong(6, entity.order);
    }

    @Override
    public void bindValues(DatabaseStatement databaseStatement, Object object) {
        // Mirrors the SQLiteStatement overload through the wrapper's delegate; keep both overloads
        // in the same column order.
        StandardDatabaseStatement stmt = new StandardDatabaseStatement(databaseStatement);
        EmoticonSet entity = (EmoticonSet) object;

        stmt.delegate.clearBindings();

        Long dbId = entity.dbId;
        if (dbId != null) {
            stmt.delegate.bindLong(1, dbId);
        }
        stmt.delegate.bindString(2, entity.name);
        stmt.delegate.bindString(3, entity.url);
        stmt.delegate.bindLong(4, entity.enabled ? 1L : 0L);
        stmt.delegate.bindLong(5, entity.asset ? 1L : 0L);
        stmt.delegate.bindLong(6, entity.order);
    }

    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        ((EmoticonSet) object).dbId = rowId;
        return rowId;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 5; for example, at offset 0 the asset flag is column
        // 4 and the order is column 5.
        EmoticonSet entity = new EmoticonSet(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getString(offset + 1),
                cursor.getString(offset + 2),
                cursor.getShort(offset + 3) != 0,
                cursor.getShort(offset + 4) != 0,
                cursor.getInt(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object object, int offset) {
        // Refills an existing instance, using the same layout as the constructor call above.
        EmoticonSet entity = (EmoticonSet) object;
        entity.dbId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.getString(offset + 1);
        entity.url = cursor.getString(offset + 2);
        entity.enabled = cursor.getShort(offset + 3) != 0;
        entity.asset = cursor.getShort(offset + 4) != 0;
        entity.order = cursor.getInt(offset + 5);
    }

    @Override
    public boolean hasKey(Object entity) {
        // False for sets that were never inserted.
        return ((EmoticonSet) entity).dbId != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "Id");
        public final static Property Name = new Property(1, String.class, "name", false, "Name");
        public final static Property Url = new Property(2, String.class, "url", false, "Url");
        /**
         * These field names differ from their SQL columns, IsEnabled and IsAsset; the last
         * argument is the column name used in queries.
         */
        public final static Property Enabled = new Property(3, boolean.class, "enabled", false, "IsEnabled");
        public final static Property Asset = new Property(4, boolean.class, "asset", false, "IsAsset");
        public final static Property Order = new Property(5, int.class, "order", false, "Order");
    }

}
