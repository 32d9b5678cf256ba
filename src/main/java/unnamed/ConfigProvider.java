package unnamed;

import android.util.Log;

/**
 * Supplies the log's settings: the lowest priority that is written out.
 */
public final class ConfigProvider {
    private ConfigProvider() {
    }

    public static int get() {
        // Info and above are written; debug and verbose messages are dropped.
        return Log.INFO;
    }
}
