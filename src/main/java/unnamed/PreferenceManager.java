package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Reads and writes the app's settings by string-resource key, with defaults from resources. All
 * stores (app settings, theme, read state, display options, session) share the one default
 * SharedPreferences file, so a value written through one of them reads back through any other.
 */
public class PreferenceManager {
    /**
     * The context resolves every key and default, so it must outlive this object.
     */
    public final Context context;
    public final SharedPreferences sharedPreferences;
    /** Serializes the values kept as JSON strings (the default forum, display options). */
    public final Gson jsonAdapter = new Gson();
    /** Writes those values: JSON through jsonAdapter. */
    public final Serializer serializer = new Serializer();

    public PreferenceManager(Context context) {
        this.context = context;
        this.sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The preference key named by the string resource. */
    public String getKey(int keyRes) {
        // Keys are resource strings, so changing a resource's text moves where its value is
        // stored, and the old value is no longer read.
        return context.getString(keyRes);
    }

    public boolean getBoolean(int keyRes, int defaultRes) {
        // The default is read from a bool resource; a key never written reads as that resource and
        // stays unstored.
        return sharedPreferences.getBoolean(getKey(keyRes), context.getResources().getBoolean(defaultRes));
    }

    public void putBoolean(int keyRes, boolean value) {
        // apply() writes to disk in the background, but the next get in this process already sees
        // the new value.
        sharedPreferences.edit().putBoolean(getKey(keyRes), value).apply();
    }

    /** The gallery writes its switch under this name. */
    public void setBoolean(int keyRes, boolean value) {
        putBoolean(keyRes, value);
    }

    public int getInt(int keyRes, int defaultValue) {
        // Unlike getBoolean, the default here is the value itself, not a resource id.
        return sharedPreferences.getInt(getKey(keyRes), defaultValue);
    }

    public void putInt(int keyRes, int value) {
        sharedPreferences.edit().putInt(getKey(keyRes), value).apply();
    }

    /** ThemeManager writes the chosen theme ids under this name. */
    public void setInt(int keyRes, int value) {
        putInt(keyRes, value);
    }

    /** The stored string, or the string resource defaultRes when nothing is stored. */
    public String getString(int keyRes, int defaultRes) {
        // An int argument selects this overload (a string resource id), a String argument the
        // other one.
        return sharedPreferences.getString(getKey(keyRes), context.getString(defaultRes));
    }

    public String getString(int keyRes, String defaultValue) {
        return sharedPreferences.getString(getKey(keyRes), defaultValue);
    }

    public void putString(int keyRes, String value) {
        sharedPreferences.edit().putString(getKey(keyRes), value).apply();
    }

    /** Turns a value kept as a JSON string into that string. */
    public class Serializer {
        public String serialize(Object value) {
            return jsonAdapter.toJson(value);
        }
    }
}
