package com.beltevel.util;

import com.nononsenseapps.filepicker.FilePickerActivity;

import java.io.File;
import java.util.regex.Pattern;

/** The app's file picker screens. */
public final class FilePickerUtil {
    /** The picker's extra: a regular expression the names of the listed files must contain a match of. */
    public static final String EXTRA_FILTER = "EXTRA_FILTER";

    private FilePickerUtil() {
    }

    /** The file picker that lists only the files whose names match EXTRA_FILTER (e.g. backups). */
    public static class FilteredFilePickerActivity extends FilePickerActivity {
        @Override
        public boolean isItemVisible(File file) {
            String filter = getIntent().getStringExtra(EXTRA_FILTER);
            // With no filter extra every file is listed. find() takes a match anywhere in the
            // name, so the filter "\\.bak$" keeps "a.bak" and drops "a.bak.old".
            return filter == null || Pattern.compile(filter).matcher(file.getName()).find();
        }
    }
}
