/*
 * Pairs a task source with a Runnable built around this holder; callback starts null and is the
 * only field that can change.
 */
package unnamed;

public final class TaskHolder {
    public final TaskSource source;
    public TaskCallback callback;
    public final Runnable task;

    public TaskHolder(TaskSource source) {
        this.source = source;
        this.task = new TaskRunnable(this);
    }
}
