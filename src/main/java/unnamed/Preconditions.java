package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import com.mikepenz.iconics.typeface.IIcon;

/** The app's helpers for menus and checks. */
public final class Preconditions {
    private Preconditions() {
    }

    /** The display's size in pixels. */
    public static android.graphics.Point getDisplaySize(Context context) {
        return Utils.getScreenSize(context);
    }

    /**
     * A menu icon: in the toolbar's text colour when it sits in the toolbar (primary), else in
     * the normal text colour.
     */
    public static Drawable getIcon(Context context, IIcon icon, boolean primary) {
        IconDrawable drawable = IconUtils.createIcon(context, icon);
        // A primary icon keeps the colour createIcon gave it.
        if (!primary) {
            drawable.setColor(ThemeManager.getInstance().getNormalTextColor());
        }
        return drawable;
    }

    /** The same as getIcon, under the name the action-mode menus use. */
    public static Drawable createIcon(Context context, IIcon icon, boolean primary) {
        return getIcon(context, icon, primary);
    }

    /**
     * Checks that every field is filled; an empty one shows the "required" error. True when all
     * are filled.
     */
    public static boolean validate(Context context, EditText[] fields) {
        boolean valid = true;
        for (EditText field : fields) {
            // Every field is checked, not stopping at the first empty one, so each empty one shows
            // its error.
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(context.getText(com.beltevel.R.string.error_field_required));
                valid = false;
            }
        }
        return valid;
    }

    /** True when any of the fields holds text. */
    public static boolean hasAnyText(Context context, EditText[] fields) {
        for (EditText field : fields) {
            if (!TextUtils.isEmpty(field.getText())) {
                return true;
            }
        }
        return false;
    }

    /** A phone-sized screen (narrower than 600 dp), which gets the smaller ad layouts. */
    public static boolean isCompactScreen(Context context) {
        // smallestScreenWidthDp ignores rotation, so a phone stays compact in landscape.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static <T> T checkNotNull(T reference) {
        // Throws NullPointerException on null, else returns the reference.
        return com.google.common.base.Preconditions.checkNotNull(reference);
    }

    public static void checkState(boolean expression, Object errorMessage) {
        // Throws IllegalStateException, with the message as text, when expression is false.
        com.google.common.base.Preconditions.checkState(expression, errorMessage);
    }

    /** The device's name as the settings suggest it: maker and model. */
    public static String getDeviceName() {
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        // Case-sensitive. Example: maker "M" and model "M 5" give "M 5"; model "K1" gives "M K1".
        return model.startsWith(manufacturer) ? model : manufacturer + " " + model;
    }

    /** Opens the app's page in the store. */
    public static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            // market: needs a store app; without one, ActivityNotFoundException falls back to the
            // store's web page.
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** The bytes the files under the folder take, 0 when there is no such folder. */
    public static long getDirectorySize(java.io.File dir) {
        long size = 0;
        java.io.File[] files = dir.listFiles();
        // listFiles gives null for a plain file or a missing folder, so both count 0 when passed
        // in directly.
        if (files != null) {
            for (java.io.File file : files) {
                // Folders are summed recursively; files add their length.
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
            }
        }
        return size;
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void delete(java.io.File file) {
        // Children go first, since a folder must be empty before it can be deleted; a plain file
        // has no children.
        java.io.File[] files = file.listFiles();
        if (files != null) {
            for (java.io.File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Downloads url into the file through the app's HTTP client; a failed request throws. */
    public static void download(String url, java.io.File file) throws java.io.IOException {
        okhttp3.OkHttpClient client = com.beltevel.App.instance.component.httpClientProvider.get();
        // try-with-resources closes the response on every path, the thrown error included.
        try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code() + " for " + url);
            }
            // Folders are made only after a successful response.
            file.getParentFile().mkdirs();
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                // The whole body is read into memory, then written.
                out.write(response.body().bytes());
            }
        }
    }

    /** The folder picker, starting at the download folder of the settings. */
    public static android.content.Intent createFolderPickerIntent(Context context) {
        // Folder mode, with new folders allowed.
        return new android.content.Intent(context, com.nononsenseapps.filepicker.FilePickerActivity.class)
                .putExtra(com.nononsenseapps.filepicker.FilePickerActivity.EXTRA_MODE,
                        com.nononsenseapps.filepicker.FilePickerActivity.MODE_DIR)
                .putExtra(com.nononsenseapps.filepicker.FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, true)
                .putExtra(com.nononsenseapps.filepicker.FilePickerActivity.EXTRA_START_PATH,
                        AppPreferences.getInstance().getDownloadLocation());
    }

    /** Hands the folder picker's answer to the callback. */
    public static void handleFolderResult(int resultCode, android.content.Intent data, FolderPickCallback callback) {
        // Any result other than OK counts as a cancel.
        if (resultCode != android.app.Activity.RESULT_OK) {
            callback.cancel();
        } else if (data == null || data.getData() == null) {
            callback.onError(new IllegalStateException("No folder picked"));
        } else {
            // The picker's URI is turned into a File for the callback.
            callback.onFolderPicked(com.nononsenseapps.filepicker.Utils.getFileForUri(data.getData()));
        }
    }

    /** The file picker for a new file (a backup), starting in the shared storage. */
    public static android.content.Intent createSaveIntent(Context context) {
        // New-file mode: the user names a file that may not exist yet.
        return new android.content.Intent(context, com.nononsenseapps.filepicker.FilePickerActivity.class)
                .putExtra(com.nononsenseapps.filepicker.FilePickerActivity.EXTRA_MODE,
                        com.nononsenseapps.filepicker.FilePickerActivity.MODE_NEW_FILE)
                .putExtra(com.nononsenseapps.filepicker.FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, true)
                .putExtra(com.nononsenseapps.filepicker.FilePickerActivity.EXTRA_START_PATH,
                        android.os.Environment.getExternalStorageDirectory().getPath());
    }

    /** Hands a file picker's answer to the callback: the file, or why there is none. */
    public static void handleFilePickerResult(int resultCode, android.content.Intent data, FilePickCallback callback) {
        if (resultCode != android.app.Activity.RESULT_OK) {
            callback.cancel();
        } else if (data == null || data.getData() == null) {
            callback.onError(new IllegalStateException("No file picked"));
        } else {
            // Hands the URI itself, where handleFolderResult gives a File.
            callback.onFilePicked(data.getData());
        }
    }
}
