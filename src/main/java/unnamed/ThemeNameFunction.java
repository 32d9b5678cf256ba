package unnamed;

/** A theme's name, as the theme lists show it. */
public final class ThemeNameFunction implements CollectionUtils.Mapper<Theme, String> {
    /**
     * The mapper holds no state, so this one shared instance serves every mapping and the
     * constructor stays private.
     */
    public static final ThemeNameFunction INSTANCE = new ThemeNameFunction();

    private ThemeNameFunction() {
    }

    @Override
    public String apply(Theme theme) {
        return theme.name;
    }
}
