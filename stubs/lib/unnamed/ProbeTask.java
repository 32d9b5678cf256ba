package unnamed;

import java.util.concurrent.Callable;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ProbeTask implements Callable<Void> {
    public ProbeTask(TaskRequest request, String key, String salt, TaskConfig.Builder config, int appId) {
    }

    @Override
    public Void call() { throw new UnsupportedOperationException(); }
}
