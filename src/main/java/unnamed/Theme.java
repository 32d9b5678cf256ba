package unnamed;

/**
 * A colour theme (table Theme, ThemeDao). The four built-in themes have ids 1 to 4, each equal to
 * its base theme id, and zero colours: ThemeManager fills their colours from the theme style. A
 * user theme is a saved copy with its own id and colours.
 */
public class Theme {
    /**
     * Null until the theme is stored; the copy constructor leaves it null.
     */
    public Long id;
    public String name;
    /** 1-based index into ThemeManager.ThemeType. */
    public int baseThemeId;
    public int primaryColor;
    public int accentColor;
    public int normalTextColor;
    public int normalBackgroundColor;
    public int highlightedTextColor;
    public int highlightedBackgroundColor;
    public int headerTextColor;
    public int headerBackgroundColor;
    public int importantTextColor;

    public Theme(Long id, String name, int baseThemeId, int primaryColor, int accentColor,
                 int normalTextColor, int normalBackgroundColor, int highlightedTextColor,
                 int highlightedBackgroundColor, int headerTextColor, int headerBackgroundColor,
                 int importantTextColor) {
        this.id = id;
        this.name = name;
        this.baseThemeId = baseThemeId;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.normalTextColor = normalTextColor;
        this.normalBackgroundColor = normalBackgroundColor;
        this.highlightedTextColor = highlightedTextColor;
        this.highlightedBackgroundColor = highlightedBackgroundColor;
        this.headerTextColor = headerTextColor;
        this.headerBackgroundColor = headerBackgroundColor;
        this.importantTextColor = importantTextColor;
    }

    /** An unsaved copy: everything but the id, so storing it adds a new theme. */
    public Theme(Theme other) {
        // id stays null, so isUserDefined is true for every copy, even one of a built-in theme.
        copyFrom(other);
    }

    /** Takes every value but the id from other. */
    public void copyFrom(Theme other) {
        // Every colour field must be listed here, or copies and edits silently lose it.
        name = other.name;
        baseThemeId = other.baseThemeId;
        primaryColor = other.primaryColor;
        accentColor = other.accentColor;
        normalTextColor = other.normalTextColor;
        normalBackgroundColor = other.normalBackgroundColor;
        highlightedTextColor = other.highlightedTextColor;
        highlightedBackgroundColor = other.highlightedBackgroundColor;
        headerTextColor = other.headerTextColor;
        headerBackgroundColor = other.headerBackgroundColor;
        importantTextColor = other.importantTextColor;
    }

    /** True when the theme carries colours of its own (a user theme) rather than its style's. */
    public boolean isUserDefined() {
        // A built-in theme is stored with id equal to baseThemeId; any other id, or none, means
        // colours of its own. The null check must come first, since id is unboxed for the
        // comparison.
        return id == null || id != baseThemeId;
    }

    // The colours of the theme in use, as the post rows read them.

    public static boolean hasCustomColors() {
        // These statics read the theme in use from ThemeManager, not this object's fields.
        return ThemeManager.getInstance().hasCustomColors();
    }

    public static int getSubtitleColor() {
        // Subtitles use the normal text colour.
        return ThemeManager.getInstance().getNormalTextColor();
    }

    public static int getIconColor() {
        return ThemeManager.getInstance().getIconColor();
    }

    public static int getCardColor() {
        return ThemeManager.getInstance().getNormalBackgroundColor();
    }

    public static int getHeaderColor() {
        return ThemeManager.getInstance().getHeaderBackgroundColor();
    }

    public static int getFooterColor() {
        // Footer and header share the header background colour.
        return ThemeManager.getInstance().getHeaderBackgroundColor();
    }

    public static int getDividerColor() {
        // Dividers use the highlighted background colour.
        return ThemeManager.getInstance().getHighlightedBackgroundColor();
    }

    public static int getPressedColor() {
        // The pressed state uses the accent colour.
        return ThemeManager.getInstance().getAccentColor();
    }
}
