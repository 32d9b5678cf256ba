package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ContinuationRunnable implements Runnable {
    public ContinuationRunnable(ContinuationRunner<?, ?> runner, TaskHandle<?> task) {
    }

    @Override
    public void run() { throw new UnsupportedOperationException(); }
}
