package unnamed;

import java.util.concurrent.Executor;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class Scheduler {
    public Scheduler(ServiceImpl service, Executor executor) {
    }
}
