package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: values are read by the resource ids of their key and default.
 * (Minimal: only the reads the network code makes.)
 */
public class PreferenceManager {
    public final Context context;
    public final SharedPreferences sharedPreferences;

    public PreferenceManager(Context context) {
        this.context = context;
        this.sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(int keyRes, int defaultRes) {
        return sharedPreferences.getBoolean(context.getString(keyRes), context.getResources().getBoolean(defaultRes));
    }

    public String getString(int keyRes, int defaultRes) {
        return sharedPreferences.getString(context.getString(keyRes), context.getString(defaultRes));
    }
}
