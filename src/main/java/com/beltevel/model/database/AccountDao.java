/*
 * Maps Account entities to and from rows of the Account table for greenDAO. Each column has a
 * fixed ordinal in Properties. Cursor reads use offset plus that ordinal, and statement binds use
 * ordinal plus one because SQLite parameters start at 1. For that reason, both bindValues
 * overloads and both readEntity methods must list the columns in the same order. The key is a
 * nullable Long that updateKeyAfterInsert fills after insert, and booleans are stored as 1 or 0.
 */
package com.beltevel.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import unnamed.Account;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.Property;
import unnamed.StandardDatabaseStatement;
import unnamed.QueryResult;

/**
 * DAO for table "Account".
 */
public class AccountDao extends AbstractDao {
    public static final String TABLENAME = "Account";

    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Column 0 holds the key; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Object getKey(Object entity) {
        // Returns null for a null entity and for one that has not been inserted yet.
        return entity != null ? ((Account) entity).dbId : null;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object object) {
        Account entity = (Account) object;

        // Clearing first matters because the nullable columns below are only bound when set;
        // otherwise a reused statement could keep the previous entity's values.
        stmt.clearBindings();

        Long dbId = entity.dbId;
        // A null key is left unbound, so the row is inserted with a NULL key for the database to
        // assign.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
        stmt.bindLong(2, entity.userId);
        // bindString throws on null, so username and password must be set before the entity is
        // saved.
        stmt.bindString(3, entity.username);
        stmt.bindString(4, entity.password);

        // Avatar is read through getAvatar here, but readEntity writes the avatar field directly.
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(6, title);
        }
        // Stored as 1 or 0; readEntity maps any non-zero value back to true.
        stmt.bindLong(7, entity.isActive ? 1L : 0L);
        stmt.bindLong(8, entity.isAbleToPostLinks ? 1L : 0L);
    }

    @Override
    public void bindValues(DatabaseStatement databaseStatement, Object object) {
        // Applies the same bindings as the SQLiteStatement overload, through the wrapper's
        // delegate; a column change must be made in both overloads.
        StandardDatabaseStatement stmt = new StandardDatabaseStatement(databaseStatement);
        Account entity = (Account) object;

        stmt.delegate.clearBindings();

        Long dbId = entity.dbId;
        if (dbId != null) {
            stmt.delegate.bindLong(1, dbId);
        }
        stmt.delegate.bindLong(2, entity.userId);

        stmt.delegate.bindString(3, entity.username);

        stmt.delegate.bindString(4, entity.password);

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.delegate.bindString(5, avatar);
        }

        String title = entity.title;
        if (title != null) {
            stmt.delegate.bindString(6, title);
        }
        stmt.delegate.bindLong(7, entity.isActive ? 1L : 0L);
        stmt.delegate.bindLong(8, entity.isAbleToPostLinks ? 1L : 0L);
    }

    /**
     * Copies the row id the database assigned into dbId and returns it as the entity's key.
     */
    @Override
    public Object updateKeyAfterInsert(Object object, long rowId) {
        ((Account) object).dbId = rowId;
        return rowId;
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Builds a new instance through QueryResult's constructor, with arguments in column order
        // 0 to 7; for example, at offset 2 the userId in column 1 is read from cursor column 3.
        Account entity = new QueryResult(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getInt(offset + 1),
                cursor.getString(offset + 2),
                cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getShort(offset + 6) != 0,
                cursor.getShort(offset + 7) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object object, int offset) {
        // Refills an existing instance in place, using the same column layout as the constructor
        // call above.
        Account entity = (Account) object;
        entity.dbId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userId = cursor.getInt(offset + 1);
        entity.username = cursor.getString(offset + 2);
        entity.password = cursor.getString(offset + 3);
        entity.avatar = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.title = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.isActive = cursor.getShort(offset + 6) != 0;
        entity.isAbleToPostLinks = cursor.getShort(offset + 7) != 0;
    }

    @Override
    public boolean hasKey(Object entity) {
        // False for entities that were never inserted.
        return ((Account) entity).dbId != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column metadata: the first argument is the ordinal used for cursor offsets, the fourth marks
     * the primary key, and the last is the SQL column name.
     */
    public static class Properties {
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "Id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "UserId");
        public final static Property Username = new Property(2, String.class, "username", false, "Username");
        public final static Property Password = new Property(3, String.class, "password", false, "Password");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "Avatar");
        public final static Property Title = new Property(5, String.class, "title", false, "Title");
        public final static Property IsActive = new Property(6, boolean.class, "isActive", false, "IsActive");
        public final static Property IsAbleToPostLinks = new Property(7, boolean.class, "isAbleToPostLinks", false, "IsAbleToPostLink");
    }

}
