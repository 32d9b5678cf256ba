/*
 * Cursor wrapper that makes sure DATA and MIME_TYPE columns exist. Each of these that the wrapped
 * cursor lacks is added as a virtual column after the real ones. Count, index, name, names, string
 * and type lookups are redirected for those virtual indexes, and every other call passes through.
 * Virtual columns read as null strings, because dataUri and mimeType are always null.
 */
package unnamed;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.Arrays;

public class MediaCursorWrapper extends CursorWrapper {
    public final Uri dataUri;
    public final String mimeType;

    public final int dataColumn;
    public final int mimeTypeColumn;

    public MediaCursorWrapper(Cursor cursor) {
        super(cursor);

        this.dataUri = null;

        // -1 marks a column the wrapped cursor already has; otherwise the virtual column goes
        // right after the real ones. Example: a 3-column cursor with neither name gets DATA at 3
        // and MIME_TYPE at 4, and getColumnCount returns 5.
        if (cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
            this.dataColumn = -1;
        } else {
            this.dataColumn = cursor.getColumnCount();
        }

        if (cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE) >= 0) {
            this.mimeTypeColumn = -1;
        } else {
            // When DATA is also virtual, MIME_TYPE takes the next slot after it so the two indexes
            // never collide.
            this.mimeTypeColumn = dataColumn != -1 ? dataColumn + 1 : cursor.getColumnCount();
        }

        this.mimeType = null;
    }

    public final boolean hasDataColumn() {
        return (dataColumn == -1);
    }

    public final boolean hasMimeTypeColumn() {
        return (mimeTypeColumn == -1);
    }

    @Override
    public int getColumnCount() {
        int columnCount = super.getColumnCount();
        if (!hasDataColumn()) columnCount++;
        if (!hasMimeTypeColumn()) columnCount++;
        return columnCount;
    }

    @Override
    public int getColumnIndex(final String columnName) {
        // equalsIgnoreCase lets callers find the virtual columns in any letter case.
        if (!hasDataColumn() && MediaStore.MediaColumns.DATA.equalsIgnoreCase(columnName)) {
            return dataColumn;
        } else if (!hasMimeTypeColumn() && MediaStore.MediaColumns.MIME_TYPE.equalsIgnoreCase(columnName)) {
            return mimeTypeColumn;
        } else {
            return super.getColumnIndex(columnName);
        }
    }

    @Override
    public String getColumnName(final int columnIndex) {
        if (columnIndex == dataColumn) {
            return MediaStore.MediaColumns.DATA;
        } else if (columnIndex == mimeTypeColumn) {
            return MediaStore.MediaColumns.MIME_TYPE;
        } else {
            return super.getColumnName(columnIndex);
        }
    }

    @Override
    public String[] getColumnNames() {
        if (!hasDataColumn() || !hasMimeTypeColumn()) {
            // copyOf pads the real names with nulls up to the widened count, and the virtual slots
            // are then filled in.
            final String[] columnNames = Arrays.copyOf(super.getColumnNames(), getColumnCount());
            if (!hasDataColumn()) columnNames[dataColumn] = MediaStore.MediaColumns.DATA;
            if (!hasMimeTypeColumn()) columnNames[mimeTypeColumn] = MediaStore.MediaColumns.MIME_TYPE;
            return columnNames;
        } else {
            return super.getColumnNames();
        }
    }

    @Override
    public String getString(final int columnIndex) {
        if (!hasDataColumn() && columnIndex == dataColumn) {
            return dataUri != null ? dataUri.toString() : null;
        } else if (!hasMimeTypeColumn() && columnIndex == mimeTypeColumn) {
            return mimeType;
        } else {
            return super.getString(columnIndex);
        }
    }

    @Override
    public int getType(final int columnIndex) {
        if (!hasDataColumn() && columnIndex == dataColumn) {
            // Virtual columns report string type to match what getString returns for them.
            return Cursor.FIELD_TYPE_STRING;
        } else if (!hasMimeTypeColumn() && columnIndex == mimeTypeColumn) {
            return Cursor.FIELD_TYPE_STRING;
        } else {
            return super.getType(columnIndex);
        }
    }
}
