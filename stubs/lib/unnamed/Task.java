package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class Task<T> implements Runnable {
    public boolean highPriority;

    @Override
    public void run() { throw new UnsupportedOperationException(); }
}
