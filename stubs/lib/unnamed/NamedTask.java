package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class NamedTask implements Runnable {
    public NamedTask(String name, Object[] args) {
    }

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
