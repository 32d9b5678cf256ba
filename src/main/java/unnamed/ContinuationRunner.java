/*
 * Chains one task to the next. When the first task completes, this listener hands the finished
 * task to the continuation on the given executor, and the result feeds nextTask.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ContinuationRunner<TResult, TContinuationResult> implements TaskCompletionListener<TResult> {
    public final Executor executor;
    public final TaskContinuation<TResult, TContinuationResult> continuation;
    public final PendingTask<TContinuationResult> nextTask;

    public ContinuationRunner(Executor executor, TaskContinuation<TResult, TContinuationResult> continuation,
                              PendingTask<TContinuationResult> nextTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.nextTask = nextTask;
    }

    @Override
    public final void onComplete(TaskHandle<TResult> task) {
        // Runs on the executor rather than on the thread that completed the task, so the
        // continuation never blocks it.
        this.executor.execute(new ContinuationRunnable(this, task));
    }
}
