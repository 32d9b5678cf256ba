package unnamed;

import android.content.Context;

import com.beltevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon sets the composer's emoticon panel shows, loaded once with their emoticons at the
 * emoticon size of the settings. init forgets them (the size changed); loadEmoticons loads them
 * again, off the main thread (EmoticonObserver).
 */
public final class EmoticonLoader {
    private static EmoticonLoader instance;

    public final Context context;
    /** The emoticon size multiplier of the settings when init last ran. */
    public float emoticonSize;
    /** The enabled sets in their order, each with its emoticons; empty until loaded. */
    public List<EmoticonSet> emoticonSets = new ArrayList<>();

    private EmoticonLoader(Context context) {
        // The application context is kept, so this singleton never holds on to an activity.
        this.context = context.getApplicationContext();
        init();
    }

    public static synchronized EmoticonLoader getInstance(Context context) {
        if (instance == null) {
            instance = new EmoticonLoader(context);
        }
        return instance;
    }

    public synchronized void init() {
        // parseFloat throws NumberFormatException if the stored size is not a number.
        emoticonSize = Float.parseFloat(AppPreferences.getInstance().getString(
                R.string.pref_key_emoticons_size, R.string.pref_default_emoticons_size));
        // A new list is swapped in rather than the old one cleared, so a reader still holding the
        // old list is not changed under it.
        emoticonSets = new ArrayList<>();
    }

    /**
     * The database reads (getEmoticons) run outside the lock. The finished list is then published
     * in one assignment under the lock.
     */
    public void loadEmoticons() {
        List<EmoticonSet> sets = new ArrayList<>();
        for (EmoticonSet set : EmoticonManager.getInstance().getEmoticonSets()) {
            if (set.enabled) {
                set.getEmoticons();
                sets.add(set);
            }
        }
        synchronized (this) {
            emoticonSets = sets;
        }
    }
}
