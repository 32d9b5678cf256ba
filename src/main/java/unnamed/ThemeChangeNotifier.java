package unnamed;

/** Tells every open screen that the theme changed, so each one is made again in it. */
public final class ThemeChangeNotifier {
    private ThemeChangeNotifier() {
    }

    public static void notifyThemeChanged() {
        EventBus.notifyThemeChanged();
    }
}
