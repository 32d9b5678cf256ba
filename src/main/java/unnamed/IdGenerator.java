package unnamed;

/** Stable list item ids made from names, the same on every run. */
public final class IdGenerator {
    private IdGenerator() {
    }

    public static long fromName(String name) {
        // Equal names always give equal ids, so names should be unique within one list.
        return MediaUtils.fnv1aHash(name);
    }
}
