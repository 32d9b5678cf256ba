package unnamed;

import com.beltevel.App;

/**
 * Reads the app's resources where no context is at hand (static initialisers, settings
 * defaults).
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getInteger(int integerRes) {
        return App.instance.getResources().getInteger(integerRes);
    }

    public static int getColor(int colorRes) {
        return App.instance.getResources().getColor(colorRes);
    }

    /** A dimension in whole pixels. */
    public static int getDimen(int dimenRes) {
        return App.instance.getResources().getDimensionPixelSize(dimenRes);
    }
}
