package unnamed;

/**
 * The theme colours the post text is drawn in (quotes, code blocks, list markers): the theme in
 * use (ThemeManager).
 */
public interface ThemeColors {
    /**
     * Always the ThemeManager singleton, so these colours follow whichever theme is in use.
     */
    static ThemeColors getInstance() {
        return ThemeManager.getInstance();
    }

    int getAccentColor();

    int getHighlightedTextColor();

    int getHighlightedBackgroundColor();
}
