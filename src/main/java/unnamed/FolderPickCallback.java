package unnamed;

import java.io.File;

/** The outcome of the folder picker (Preconditions.handleFolderResult). */
public interface FolderPickCallback {
    void onFolderPicked(File folder);

    void onError(Throwable throwable);

    /**
     * Called when the picker closes without a folder chosen.
     */
    void cancel();
}
