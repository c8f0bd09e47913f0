/*
 * Runs a disk-backed analytics queue through static state, with all scheduled work on one
 * background thread. initialize runs once per process. It fixes the two directories under the
 * app's files dir, queues TaskRunnable(15) at once, runs TaskRunnable(16) every 30 s after 3 s,
 * and watches the default network. deliver builds the FileQueue and LogUploader lazily. When an
 * upload attempt returns true it schedules another TaskRunnable(16) 250 ms later. Failures only
 * raise failureCount and log a warning.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import app.crashlytics.session.ReportTask;
import app.tasks.TaskRunnable;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Disk-backed analytics queue with scheduled delivery. */
public abstract class GrsAnalytics2 {
    public static FileQueue storage;
    public static LogUploader delivery;
    public static final AtomicInteger eventCount = new AtomicInteger();
    public static final AtomicLong lastDeliveryMillis = new AtomicLong();
    public static final AtomicLong lastAttemptMillis = new AtomicLong();
    public static final AtomicLong failureCount = new AtomicLong();
    public static File storageDir;
    public static File cacheDir;
    public static boolean initialized;
    /**
     * With a core size of 1 the executor runs scheduled tasks one at a time.
     */
    public static final ScheduledThreadPoolExecutor executor =
            new ScheduledThreadPoolExecutor(1, new com.applovin.impl.communicator.a(2));

    public static void initStorage() {
        // Does nothing once built or before initialize sets storageDir. A failed construction
        // leaves delivery null, so the next call retries.
        if (delivery != null || storageDir == null) return;
        try {
            FileQueue fileQueue = new FileQueue(storageDir, cacheDir);
            storage = fileQueue;
            delivery = new LogUploader(fileQueue, new ReportTask(4));
        } catch (IOException | RuntimeException ex) {
            recordFailure("storage_init_failed");
        }
    }

    public static void recordFailure(String phase) {
        failureCount.incrementAndGet();
        Log.w("GrsAnalytics", phase);
    }

    public static void deliver() {
        initStorage();
        LogUploader uploader = delivery;
        if (uploader == null) return;
        try {
            if (uploader.tryUpload(System.currentTimeMillis())) {
                // A true result brings the next attempt forward to 250 ms instead of waiting for
                // the 30 s cycle.
                executor.schedule(new TaskRunnable(16), 250, TimeUnit.MILLISECONDS);
            }
        } catch (IOException | RuntimeException ex) {
            recordFailure("delivery_failed");
        } finally {
            int statusCode = delivery.lastStatusCode;
            long failures = storage.failureCount;
        }
    }

    public static synchronized void initialize(Application app) {
        // synchronized plus the flag make repeat calls return at once, so the repeating task is
        // scheduled only once.
        if (initialized) return;
        initialized = true;
        storageDir = new File(app.getFilesDir(), "GrsAnalytics/v1");
        cacheDir = new File(app.getFilesDir(), "_nlog_cache/" + app.getPackageName());
        executor.execute(new TaskRunnable(15));
        executor.scheduleWithFixedDelay(new TaskRunnable(16), 3, 30, TimeUnit.SECONDS);
        try {
            ConnectivityManager manager = (ConnectivityManager)
                    app.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                manager.registerDefaultNetworkCallback(new NetworkChangeCallback());
            }
        } catch (RuntimeException ex) {
            recordFailure("network_watch_unavailable");
        }
    }
}
