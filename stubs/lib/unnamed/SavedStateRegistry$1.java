package unnamed;

// Stand-in for a library internal: the smallest declaration the decompiled library internals in unnamed compile against.
public class SavedStateRegistry$1 {
    public SavedStateRegistry$1(StateRegistry registry) {
    }
}
