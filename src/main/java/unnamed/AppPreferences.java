package unnamed;

import com.beltevel.App;

/**
 * The app's settings. (Minimal: only what the network code reads.)
 */
public class AppPreferences {
    public static PreferenceManager getManager() {
        return new PreferenceManager(App.instance);
    }
}
