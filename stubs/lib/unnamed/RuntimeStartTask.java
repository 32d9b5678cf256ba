package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class RuntimeStartTask implements Runnable {
    public RuntimeStartTask(RuntimeCore core) {
    }

    @Override
    public void run() { throw new UnsupportedOperationException(); }
}
