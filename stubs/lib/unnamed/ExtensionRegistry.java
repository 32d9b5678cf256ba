package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class ExtensionRegistry {
    public static ExtensionRegistry empty() {
        return new ExtensionRegistry();
    }
}
