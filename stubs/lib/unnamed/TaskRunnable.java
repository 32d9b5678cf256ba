package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class TaskRunnable implements Runnable {
    public TaskRunnable(TaskHolder holder) {
    }

    @Override
    public void run() { throw new UnsupportedOperationException(); }
}
