/*
 * Samples heap memory use into a queue of readings on one background thread. startCollecting
 * samples at a fixed rate, and collectOnce takes a single sample. Both use buildMemoryMetric,
 * which stamps each reading with a time from the caller's TimeReference. Failures to schedule or
 * to sample are logged, not thrown. The interval field ties the two together: the repeating task
 * checks it on every run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.internal.ads.Utils;

public final class MemoryMetricCollector {
    /**
     * The one shared collector; its thread and queue live for the whole process.
     */
    @SuppressLint("StaticFieldLeak")
    public static final MemoryMetricCollector INSTANCE = new MemoryMetricCollector();
    /**
     * A single thread, so samples are taken one at a time in schedule order.
     */
    public final ScheduledExecutorService executor;
    /**
     * Readings wait here for a consumer; this queue can be filled and drained from different
     * threads.
     */
    public final ConcurrentLinkedQueue<MemoryReading> pendingMetrics;
    public final Runtime runtime;
    public ScheduledFuture collectionTask;
    /**
     * Starts at -1, which counts as off until startCollecting sets a positive value.
     */
    public long interval;

    public synchronized void startCollecting(long collectFrequency, final TimeReference timeReference) {
        this.interval = collectFrequency;
        // A frequency of zero or below turns collection off; a task already running is cancelled
        // before a new one starts, so only one collects.
        if (isNonPositive(collectFrequency)) return;
        // cancel(false) lets a sample already in progress finish rather than interrupting it.
        if (this.collectionTask != null) this.collectionTask.cancel(false);
        try {
            // The first sample is taken at once (delay 0), then every collectFrequency
            // milliseconds.
            this.collectionTask = this.executor.scheduleAtFixedRate(new Runnable() {
                public final void run() {
                    // A later call with a frequency of zero or below returns before cancelling, so
                    // this check is what stops such a task from adding readings.
                    if (!MemoryMetricCollector.isNonPositive(MemoryMetricCollector.this.interval)) {
                        try {
                            // A null reading makes ConcurrentLinkedQueue.add throw
                            // NullPointerException, which the catch below logs like any other
                            // RuntimeException.
                            MemoryMetricCollector.this.pendingMetrics.add(MemoryMetricCollector.this.buildMemoryMetric(timeReference));
                        } catch (RuntimeException e) {
                            String message = String.valueOf(e.getMessage());
                            Log.w("FirebasePerformance", message.length() != 0 ? "Unable to collect Memory Metric: ".concat(message) : new String("Unable to collect Memory Metric: "));
                        }
                    }
                }
            }, 0, collectFrequency, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            String message = String.valueOf(e.getMessage());
            Log.w("FirebasePerformance", message.length() != 0 ? "Unable to start collecting Memory Metrics: ".concat(message) : new String("Unable to start collecting Memory Metrics: "));
        }
    }

    /**
     * Returns null for a null timeReference; otherwise it returns a reading with the client time
     * and used memory filled in.
     */
    public final MemoryReading buildMemoryMetric(TimeReference timeReference) {
        if (timeReference == null) {
            return null;
        }

        long nowTime = timeReference.startTime;
        // Collection time is the reference's start plus the elapsed time, e.g. startTime 1000 and
        // elapsed 250 give 1250.
        long collectionTime = timeReference.getElapsed() + nowTime;
        MetricMessage.Builder builder = MemoryReading.defaultInstance.createBuilder();

        // A builder that has already been built is copied before it is changed, so the built
        // message stays unchanged.
        if (builder.built) {
            builder.copyOnWrite();
            builder.built = false;
        }

        MemoryReading metric = (MemoryReading) builder.instance;
        // Bit 1 marks clientTime as set; bit 2 below marks usedMemory.
        metric.bitField |= 1;
        metric.clientTime = collectionTime;

        // Used heap is total minus free, e.g. 64 MB total with 24 MB free gives 40 MB, converted
        // through StorageUnit.BYTES and narrowed to int.
        int usedMemory = Utils.toInt(StorageUnit.BYTES.convert(this.runtime.totalMemory() - this.runtime.freeMemory()));
        if (builder.built) {
            builder.copyOnWrite();
            builder.built = false;
        }
        metric = (MemoryReading) builder.instance;
        metric.bitField |= 2;
        metric.usedMemory = usedMemory;

        return (MemoryReading) builder.build();
    }

    /**
     * Adds one reading as soon as the collector thread is free, whatever the interval is.
     */
    public final synchronized void collectOnce(final TimeReference timeReference) {
        try {
            this.executor.schedule(new Runnable() {
                public final void run() {
                    try {
                        MemoryMetricCollector.this.pendingMetrics.add(MemoryMetricCollector.this.buildMemoryMetric(timeReference));
                    } catch (RuntimeException e) {
                        String message = String.valueOf(e.getMessage());
                        Log.w("FirebasePerformance", message.length() != 0 ? "Unable to collect Memory Metric: ".concat(message) : new String("Unable to collect Memory Metric: "));
                    }
                }
            }, 0, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            String message = String.valueOf(e.getMessage());
            Log.w("FirebasePerformance", message.length() != 0 ? "Unable to collect Memory Metric: ".concat(message) : new String("Unable to collect Memory Metric: "));
        }
    }

    /**
     * True for zero and negative values; startCollecting and the repeating task both use it to
     * decide whether collection is on.
     */
    public static boolean isNonPositive(long collectFrequency) {
        if (collectFrequency <= 0) {
            return true;
        }
        return false;
    }

    public MemoryMetricCollector() {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        Runtime runtime = Runtime.getRuntime();
        this.collectionTask = null;
        this.interval = -1;
        this.executor = service;
        this.pendingMetrics = new ConcurrentLinkedQueue<>();
        this.runtime = runtime;
    }
}
