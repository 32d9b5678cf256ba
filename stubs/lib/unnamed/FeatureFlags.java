package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class FeatureFlags {
    public static final FeatureFlag<Boolean> observerFlag = new FeatureFlag<>();
    public static final FeatureFlag<Boolean> releaseWorkerWhenIdle = new FeatureFlag<>();
}
