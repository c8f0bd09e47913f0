// Stand-in for BidMachine's base task executor: runs tasks on a background pool and cancels them by task.
package io.bidmachine.util.taskmanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Each task is keyed in a map until it finishes; cancel removes it and interrupts its future.
 */
public abstract class AbstractTaskExecutor implements TaskExecutor {
    private final Map<Runnable, Future<?>> running = new ConcurrentHashMap<>();

    protected abstract ExecutorService executor();

    @Override
    public void execute(Runnable task) {
        FutureTask<Void> future = new FutureTask<>(() -> {
            try {
                task.run();
            } finally {
                running.remove(task);
            }
        }, null);
        running.put(task, future);
        executor().execute(future);
    }

    public void cancel(Runnable task) {
        Future<?> future = running.remove(task);
        if (future != null) future.cancel(true);
    }
}
