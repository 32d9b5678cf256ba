// Stand-in for com.nononsenseapps.filepicker.Utils (the nononsense file picker, not served): the
// file a picker result's file:// Uri names.
package com.nononsenseapps.filepicker;

import android.net.Uri;

import java.io.File;

public final class Utils {
    private Utils() {
    }

    public static File getFileForUri(Uri uri) {
        return new File(uri.getPath());
    }
}
