package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ConfigFlags {
    public static final FlagValues.Flag<Boolean> RESPONSE_INFO_ENABLED = new FlagValues.Flag<>();

    public ConfigFlags(boolean first, boolean second, boolean third) {
    }
}
