package unnamed;

import java.util.concurrent.BlockingQueue;

import com.google.android.gms.internal.ads.Checks;

public final class TaskWorkerThread extends Thread {
    public final Object lock;
    public final BlockingQueue<Task<?>> queue;
    /** True once exit() has run; it keeps exit's effects from happening twice. */
    public boolean exited;
    public final TaskExecutor owner;

    public TaskWorkerThread(final TaskExecutor owner, String name, BlockingQueue queue) {
        this.exited = false;
        this.owner = owner;
        Checks.checkNotNull(name);
        Checks.checkNotNull(queue);
        lock = new Object();
        this.queue = queue;
        this.setName(name);
    }

    /**
     * Ends the timed wait in run early, so a newly queued task need not wait out the 30 seconds.
     */
    public final void wakeUp() {
        synchronized(this.lock) {
            this.lock.notifyAll();
        }
    }

    public final void exit() {
        synchronized (this.owner.threadLock) {
            if(!this.exited) {
                this.owner.semaphore.release();
                this.owner.threadLock.notifyAll();

                if(this == this.owner.workerThread) {
                    this.owner.workerThread = null;
                } else if(this == this.owner.networkThread) {
                    this.owner.networkThread = null;
                } else {
                    this.owner.getLogger().error.log("Current scheduler thread is neither worker nor network");
                }

                this.exited = true;
            }
        }
    }

    @Override
    public final void run() {
        boolean semaphoreAcquired = false;

        while(!semaphoreAcquired) {
            try {
                this.owner.semaphore.acquire();
                semaphoreAcquired = true;
            } catch (InterruptedException e) {
                this.logInterrupted(e);
            }
        }

        try {
            // Read once before any task changes it, so high-priority tasks get the thread's
            // starting priority back.
            int threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());

            while(true) {
                Task task = queue.poll();
                if (task != null) {
                    android.os.Process.setThreadPriority(task.highPriority ? threadPriority : android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    task.run();
                } else {
                    synchronized (this.lock) {
                        // Peeked again under the lock so a task added since poll runs at once
                        // instead of after a wait; during shutdown no wait happens.
                        if (this.queue.peek() == null && !this.owner.shuttingDown) {
                            try {
                                this.lock.wait(30000L);
                            } catch (InterruptedException e) {
                                this.logInterrupted(e);
                            }
                        }
                    }

                    // Under threadLock, a still-empty queue ends the loop; with the idle-release
                    // flag on, exit runs here while the lock is held, otherwise the finally block
                    // runs it.
                    synchronized (this.owner.threadLock) {
                        if (this.queue.peek() == null) {
                            if (this.owner.service.config.isEnabled(FeatureFlags.releaseWorkerWhenIdle)) {
                                this.exit();
                            }
                            break;
                        }
                    }
                }
            }
        } finally {
            // Always runs; when exit already happened above, the exited flag makes this a no-op.
            this.exit();
        }
    }

    public final void logInterrupted(InterruptedException e) {
        this.owner.getLogger().warn.log(String.valueOf(this.getName()).concat(" was interrupted"), e);
    }
}
