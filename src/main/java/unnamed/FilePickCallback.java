package unnamed;

import android.net.Uri;

/** The outcome of a file picker (Preconditions.handleFilePickerResult): the file picked or named. */
public interface FilePickCallback {
    void onFilePicked(Uri uri);

    void onError(Throwable throwable);

    /**
     * Called when the picker closes without a pick.
     */
    void cancel();
}
