// Stand-in for Guava's SequentialExecutor, under an invented package: runs queued tasks one at a time on `executor`.
package serial;

import io.bidmachine.internal.DispatchRunnable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class SerialExecutor implements Executor {
    public static final LoggerHolder logger = new LoggerHolder();

    public final Deque<Runnable> queue = new ArrayDeque<>();
    // 1 idle, 2 queuing, 3 queued, 4 running.
    public int workerRunningState = 1;
    public long workerRunCount;
    private final Executor executor;
    private final DispatchRunnable worker = new DispatchRunnable(this);

    public SerialExecutor(Executor executor) { this.executor = executor; }

    @Override
    public void execute(Runnable task) {
        synchronized (queue) {
            queue.add(task);
            if (workerRunningState == 4 || workerRunningState == 3) return;
            workerRunningState = 2;
        }
        // Guava catches a rejection here and removes the task; this stub lets it propagate with
        // the task still queued.
        executor.execute(worker);
        synchronized (queue) {
            if (workerRunningState == 2) workerRunningState = 3;
        }
    }

    public static final class LoggerHolder {
        public Logger get() { return Logger.getLogger(SerialExecutor.class.getName()); }
    }
}
