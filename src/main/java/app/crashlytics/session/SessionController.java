package app.crashlytics.session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the session's work in order on one background worker, and keeps the session's log lines
 * ("timestamp message", one a line).
 */
public final class SessionController {
    public final Worker worker = new Worker();
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /** One queue: what is submitted runs in the order it came. */
    public static final class Worker {
        public final ExecutorService queue = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Crashlytics Exception Handler");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void writeToLog(long timestamp, String message) {
        log.add(String.format(Locale.US, "%d %s",
                timestamp, message.replace('\r', ' ').replace('\n', ' ')));
    }

    public void process(com.google.android.gms.internal.consent_sdk.d task) {
        worker.queue.execute(task);
    }
}
