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
        // Read without a theme, so the colour is the resource's value, not a themed attribute.
        return App.instance.getResources().getColor(colorRes);
    }

    /** A dimension in whole pixels. */
    public static int getDimen(int dimenRes) {
        // Rounds to the nearest pixel, e.g. 10.6 px gives 11; a non-zero size is at least 1.
        return App.instance.getResources().getDimensionPixelSize(dimenRes);
    }

    /** A dimension in pixels, rounded down, as an offset. */
    public static int getDimensionPixelOffset(int dimenRes) {
        // Truncates instead, e.g. 10.6 px gives 10.
        return App.instance.getResources().getDimensionPixelOffset(dimenRes);
    }

    public static String getString(int stringRes, Object[] formatArgs) {
        return App.instance.getString(stringRes, formatArgs);
    }

    public static String getString(int stringRes) {
        return App.instance.getString(stringRes);
    }

    /** A dimension in whole pixels, under the name the emoticon settings use. */
    public static int getDimensionPixelSize(int dimenRes) {
        return getDimen(dimenRes);
    }

    /**
     * Makes the locale the one the app's resources are read in, for the application and the
     * given screen (the language setting).
     */
    public static void setLocale(android.content.Context context, java.util.Locale locale) {
        // The default locale is set as well, so code using Locale.getDefault() agrees with the
        // resources.
        java.util.Locale.setDefault(locale);
        for (android.content.res.Resources resources : new android.content.res.Resources[]{
                context.getResources(), App.instance.getResources()}) {
            // A copy is changed and then applied, not the configuration the resources currently
            // hold.
            android.content.res.Configuration configuration = new android.content.res.Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
