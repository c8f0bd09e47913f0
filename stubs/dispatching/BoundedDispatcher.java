// Stand-in for kotlinx.coroutines' LimitedDispatcher, under an invented package: a queue of tasks run by at most `parallelism` workers on `delegate`.
package dispatching;

import io.bidmachine.internal.DispatchRunnable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unlike kotlinx.coroutines' LimitedDispatcher, this stub neither overrides dispatchYield nor
 * delegates Delay to the underlying dispatcher.
 */
public class BoundedDispatcher extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<BoundedDispatcher> runningWorkers =
            AtomicIntegerFieldUpdater.newUpdater(BoundedDispatcher.class, "runningWorkerCount");

    public final CoroutineDispatcher delegate;
    public final Object allocationLock = new Object();
    private final int parallelism;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    volatile int runningWorkerCount;

    public BoundedDispatcher(CoroutineDispatcher delegate, int parallelism) {
        this.delegate = delegate;
        this.parallelism = parallelism;
    }

    public int getRunningWorkerCount() { return runningWorkerCount; }

    public Runnable obtainTask() {
        Runnable task = queue.poll();
        if (task == null) {
            synchronized (allocationLock) {
                runningWorkers.decrementAndGet(this);
                task = queue.poll();
                if (task == null) return null;
                runningWorkers.incrementAndGet(this);
            }
        }
        return task;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        synchronized (allocationLock) {
            if (runningWorkerCount >= parallelism) return;
            runningWorkers.incrementAndGet(this);
        }
        Runnable task = queue.poll();
        if (task == null) {
            synchronized (allocationLock) { runningWorkers.decrementAndGet(this); }
            return;
        }
        delegate.dispatch(this, new DispatchRunnable(6, this, task));
    }
}
