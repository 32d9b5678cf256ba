package unnamed;

import android.content.Context;

import com.beltevel.App;
import com.beltevel.R;

import java.util.HashSet;
import java.util.Set;

/**
 * What the user has already seen or started, kept across runs: the newest quote notified per
 * user, and the ids of the gallery's pending downloads.
 */
public class ReadStateStore extends PreferenceManager {
    /** DownloadManager ids of the images the gallery queued; save() stores them. */
    public final Set<String> downloadIds;

    public ReadStateStore(Context context) {
        super(context);
        // Copied because the set getStringSet returns must not be modified; with nothing stored,
        // this starts empty.
        downloadIds = new HashSet<>(sharedPreferences.getStringSet(getKey(R.string.pref_key_download_ids), new HashSet<>()));
    }

    public static ReadStateStore getInstance() {
        return App.instance.component.readStateStoreProvider.get();
    }

    /** The store, for callers that only keep their own values in it. */
    public static ReadStateStore getPreferenceManager() {
        return getInstance();
    }

    public void save() {
        // A new set on every save, so the stored value changes only through save(), not through
        // later edits of downloadIds.
        sharedPreferences.edit().putStringSet(getKey(R.string.pref_key_download_ids), new HashSet<>(downloadIds)).apply();
    }

    /**
     * The newest quote of the user that was notified or seen, under the key NotificationService
     * reads: pref_key_latest_quote_id + "_" + user id.
     */
    public void setLatestQuoteId(int userId, int postId) {
        // For user 42 the key is the pref_key_latest_quote_id text followed by "_42"; each user
        // has a value of their own.
        sharedPreferences.edit().putInt(getKey(R.string.pref_key_latest_quote_id) + "_" + userId, postId).apply();
    }

    public void markQuoteSeen(int userId, int postId) {
        setLatestQuoteId(userId, postId);
    }
}
