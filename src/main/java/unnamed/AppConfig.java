package unnamed;

import android.content.res.XmlResourceParser;

import com.beltevel.App;
import com.beltevel.R;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app's configuration values. The defaults ship with the app in res/xml/config_defaults.xml
 * (a defaultsMap of key/value entries); a run setting, the system property config.KEY, overrides
 * a value (e.g. -Dconfig.base_url=http://127.0.0.1:8080/).
 */
public final class AppConfig {
    private static Map<String, String> defaults;

    private AppConfig() {
    }

    /** The value for the key, or null when neither the run settings nor the defaults have it. */
    public static String getString(String key) {
        // Looked up on every call, so a property set after the defaults were loaded still wins.
        String value = System.getProperty("config." + key);
        return value != null ? value : defaults().get(key);
    }

    /** The value for the key as a number, or 0 when neither the run settings nor the defaults have it. */
    public static long getLong(String key) {
        String value = getString(key);
        // A value that is not a whole number throws NumberFormatException.
        return value != null ? Long.parseLong(value) : 0L;
    }

    /**
     * Parsed once, under the lock; if parsing throws, defaults stays null and the next call tries
     * again.
     */
    private static synchronized Map<String, String> defaults() {
        if (defaults == null) {
            Map<String, String> values = new HashMap<>();
            try (XmlResourceParser parser = App.instance.getResources().getXml(R.xml.config_defaults)) {
                String key = null;
                String tag = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (event == XmlPullParser.END_TAG) {
                        // Text between elements comes after an END_TAG, so with tag null it is
                        // skipped.
                        tag = null;
                    } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                        // Pairs the value with the last key read; a repeated key keeps the later
                        // value.
                        values.put(key, parser.getText().trim());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read config_defaults", e);
            }
            defaults = values;
        }
        return defaults;
    }
}
