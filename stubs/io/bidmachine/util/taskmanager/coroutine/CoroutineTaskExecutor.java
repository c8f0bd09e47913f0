// Stand-in for BidMachine's coroutine task executor: tasks run on a shared background pool.
package io.bidmachine.util.taskmanager.coroutine;

import io.bidmachine.util.taskmanager.AbstractTaskExecutor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CoroutineTaskExecutor extends AbstractTaskExecutor {
    private final ExecutorService pool = Executors.newCachedThreadPool();

    @Override
    protected ExecutorService executor() {
        return pool;
    }
}
