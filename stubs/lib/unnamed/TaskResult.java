package unnamed;

import java.util.concurrent.Executor;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class TaskResult<T> {
    public TaskResult onSuccessTask(Executor executor, Object continuation) { throw new UnsupportedOperationException(); }

    public TaskResult continueWithTask(Executor executor, Object continuation) { throw new UnsupportedOperationException(); }
}
