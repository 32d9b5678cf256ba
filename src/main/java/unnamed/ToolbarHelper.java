package unnamed;

import androidx.appcompat.widget.Toolbar;

/**
 * The screen's toolbar: made the activity's action bar, in the theme's primary colour with its
 * texts in the theme's toolbar text colour.
 */
public class ToolbarHelper {
    public final BaseActivity activity;
    public final Toolbar toolbar;
    public final ThemeManager themeManager;

    public ToolbarHelper(BaseActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        // appSettings is the activity's ThemeManager, so the colours follow that activity's theme.
        this.themeManager = activity.appSettings;
        // Colours are applied once, here; a theme change takes a new helper, as screens recreate
        // themselves.
        toolbar.setBackgroundColor(themeManager.getPrimaryColor());
        toolbar.setTitleTextColor(themeManager.getPrimaryTextColor());
        toolbar.setSubtitleTextColor(themeManager.getPrimaryTextColor());
        activity.setSupportActionBar(toolbar);
    }
}
