package unnamed;

import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

/**
 * The FileProvider (authority com.beltevel.legacyCompatProvider) through which the camera writes
 * the composer's photo into the cache (ImagePicker.takePhoto). Its query answers carry the DATA
 * and MIME_TYPE columns older camera apps ask for (MediaCursorWrapper).
 */
public class LegacyCompatProvider extends FileProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        // A null cursor is passed on as null; any other cursor is wrapped with the extra columns
        // older camera apps ask for.
        return cursor == null ? null : new MediaCursorWrapper(cursor);
    }
}
