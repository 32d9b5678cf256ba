package unnamed;

import java.util.concurrent.Semaphore;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class TaskExecutor {
    public final Object threadLock = new Object();
    public final Semaphore semaphore = new Semaphore(2);
    public TaskWorkerThread workerThread;
    public TaskWorkerThread networkThread;
    public boolean shuttingDown;
    public Service service;

    public MeasurementLogger getLogger() { throw new UnsupportedOperationException(); }

    public static class Service {
        public Config config;
    }

    public static class Config {
        public boolean isEnabled(FeatureFlag<Boolean> flag) { throw new UnsupportedOperationException(); }
    }
}
