package unnamed;

/**
 * Base of the settings screens that read the app's settings as preferences (general, appearance,
 * backup, about): the settings base with that name for the same settings.
 */
public abstract class BaseFragment extends BasePreferenceFragment {
    /**
     * Read when the screen is constructed, so it is already set before onCreate assigns settings.
     */
    public AppPreferences preferences = AppPreferences.getInstance();
}
