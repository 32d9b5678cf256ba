package unnamed;

/**
 * The display modes under the name the gallery sets them by (BaseActivity.setDisplayMode): the
 * same modes as the display mode setting.
 */
public final class SystemUiHelper {
    private SystemUiHelper() {
    }

    public interface DisplayMode {
        AppPreferences.DisplayMode NORMAL = AppPreferences.DisplayMode.NORMAL;
        AppPreferences.DisplayMode IMMERSIVE = AppPreferences.DisplayMode.IMMERSIVE;
        AppPreferences.DisplayMode LOW_PROFILE = AppPreferences.DisplayMode.LOW_PROFILE;
    }
}
