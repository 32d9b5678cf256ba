package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class EngineHolder {
    public final Object lock = new Object();
    public int reloadState;

    public void reload(ReloadTarget target) { throw new UnsupportedOperationException(); }
}
