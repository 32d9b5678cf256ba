package unnamed;

public final class DelayedInitRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            // Any failure in initialization or in queueing the start task is reported with code
            // 2001 instead of being thrown.
            AdsRuntime.instance.initialize();
            final RuntimeCore instance = AdsRuntime.instance;
            instance.executor.execute(new RuntimeStartTask(instance));
        } catch (Exception e) {
            AdsRuntime.errorReporter.report(2001, -1L, e);
        }
    }
}
