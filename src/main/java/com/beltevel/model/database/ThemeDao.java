/*
 * Maps Theme objects to rows of the "Theme" table for greenDAO and back. Column positions are
 * fixed: Properties ordinals 0 to 11 match cursor offsets offset+0 to offset+11 in both readEntity
 * methods. Bind indices 1 to 12 in both bindValues methods are those ordinals plus one. The id is
 * the only key and may be null until an insert, after which updateKeyAfterInsert stores the
 * generated row id back on the entity.
 */
package com.beltevel.model.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import unnamed.DaoSession;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import unnamed.Theme;

public class ThemeDao extends AbstractDao {

    public static final String TABLENAME = "Theme";

    /**
     * Properties of entity Theme.<br/>
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key; the boxed Long type lets it stay
         * null for rows not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "Id");
        public final static Property Name = new Property(1, String.class, "name", false, "Name");
        public final static Property BaseThemeId = new Property(2, int.class, "baseThemeId", false, "BaseThemeId");
        /**
         * Colors are plain ints, so packed ARGB values with the alpha byte set are negative, e.g.
         * 0xFF000000 is -16777216; bindLong stores that signed value and getInt reads it back
         * unchanged.
         */
        public final static Property PrimaryColor = new Property(3, int.class, "primaryColor", false, "PrimaryColor");
        public final static Property AccentColor = new Property(4, int.class, "accentColor", false, "AccentColor");
        public final static Property NormalTextColor = new Property(5, int.class, "normalTextColor", false, "NormalTextColor");
        public final static Property NormalBackgroundColor = new Property(6, int.class, "normalBackgroundColor", false, "NormalBackgroundColor");
        public final static Property HighlightedTextColor = new Property(7, int.class, "highlightedTextColor", false, "HighlightedTextColor");
        public final static Property HighlightedBackgroundColor = new Property(8, int.class, "highlightedBackgroundColor", false, "HighlightedBackgroundColor");
        public final static Property HeaderTextColor = new Property(9, int.class, "headerTextColor", false, "HeaderTextColor");
        public final static Property HeaderBackgroundColor = new Property(10, int.class, "headerBackgroundColor", false, "HeaderBackgroundColor");
        public final static Property ImportantTextColor = new Property(11, int.class, "importantTextColor", false, "ImportantTextColor");
    }

    public ThemeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Reads the key column at the given offset. */
    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start anywhere in the row, so with offset 3 the
        // key comes from column 3; checking isNull first keeps a NULL key null instead of reading
        // it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Called to return the key/value of the key property. */
    @Override
    public Object getKey(Object entity) {
        Theme theme = (Theme) entity;
        // A null entity gives a null key instead of failing on the cast's field access.
        return theme != null ? theme.id : null;
    }

    /** @inheritdoc */
    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Only the id is checked for NULL; the other eleven columns are read directly at offsets 1
        // to 11 in constructor order.
        Theme entity = new Theme( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2), // baseThemeId
                cursor.getInt(offset + 3), // primaryColor
                cursor.getInt(offset + 4), // accentColor
                cursor.getInt(offset + 5), // normalTextColor
                cursor.getInt(offset + 6), // normalBackgroundColor
                cursor.getInt(offset + 7), // highlightedTextColor
                cursor.getInt(offset + 8), // highlightedBackgroundColor
                cursor.getInt(offset + 9), // headerTextColor
                cursor.getInt(offset + 10), // headerBackgroundColor
                cursor.getInt(offset + 11) // importantTextColor
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        ((Theme) entity).id = rowId;
        // Copies SQLite's row id into the entity so hasKey and getKey see it after insert; rowId 7
        // sets id to 7 and returns 7 boxed.
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, Object entity) {
        Theme theme = (Theme) entity;
        // Clearing first matters because id is bound only when present; without it a reused
        // statement could keep the previous entity's id.
        stmt.clearBindings();
 
        Long id = theme.id;
        // With a null id, position 1 stays NULL after clearBindings, leaving SQLite to choose the
        // key that updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's SQLiteStatement.bindString rejects null, so name must be set before insert or
        // update.
        stmt.bindString(2, theme.name);
        // Index 3 is BaseThemeId's ordinal 2 plus one; the rest follow the same shift up to
        // importantTextColor at 12.
        stmt.bindLong(3, theme.baseThemeId);
        stmt.bindLong(4, theme.primaryColor);
        stmt.bindLong(5, theme.accentColor);
        stmt.bindLong(6, theme.normalTextColor);
        stmt.bindLong(7, theme.normalBackgroundColor);
        stmt.bindLong(8, theme.highlightedTextColor);
        stmt.bindLong(9, theme.highlightedBackgroundColor);
        stmt.bindLong(10, theme.headerTextColor);
        stmt.bindLong(11, theme.headerBackgroundColor);
        stmt.bindLong(12, theme.importantTextColor);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(DatabaseStatement stmt, Object entity) {
        // Same bindings as the SQLiteStatement overload above, through greenDAO's
        // DatabaseStatement; both must change together when columns change.
        Theme theme = (Theme) entity;
        stmt.clearBindings();
 
        Long id = theme.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, theme.name);
        stmt.bindLong(3, theme.baseThemeId);
        stmt.bindLong(4, theme.primaryColor);
        stmt.bindLong(5, theme.accentColor);
        stmt.bindLong(6, theme.normalTextColor);
        stmt.bindLong(7, theme.normalBackgroundColor);
        stmt.bindLong(8, theme.highlightedTextColor);
        stmt.bindLong(9, theme.highlightedBackgroundColor);
        stmt.bindLong(10, theme.headerTextColor);
        stmt.bindLong(11, theme.headerBackgroundColor);
        stmt.bindLong(12, theme.importantTextColor);
    }

    /**
     * Refills an existing Theme in place from the row at offset, with the same column order as the
     * constructor form, so every field including id is overwritten.
     */
    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        Theme theme = (Theme) entity;
        theme.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        theme.name = cursor.getString(offset + 1);
        theme.baseThemeId = cursor.getInt(offset + 2);
        theme.primaryColor = cursor.getInt(offset + 3);
        theme.accentColor = cursor.getInt(offset + 4);
        theme.normalTextColor = cursor.getInt(offset + 5);
        theme.normalBackgroundColor = cursor.getInt(offset + 6);
        theme.highlightedTextColor = cursor.getInt(offset + 7);
        theme.highlightedBackgroundColor = cursor.getInt(offset + 8);
        theme.headerTextColor = cursor.getInt(offset + 9);
        theme.headerBackgroundColor = cursor.getInt(offset + 10);
        theme.importantTextColor = cursor.getInt(offset + 11);
    }

    /**
     * True once the entity has an id, whether set by the caller or copied in by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(Object entity) {
        return ((Theme) entity).id != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
