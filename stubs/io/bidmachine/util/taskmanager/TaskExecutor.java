// Stand-in for BidMachine's task executor.
package io.bidmachine.util.taskmanager;

public interface TaskExecutor {
    void execute(Runnable task);
}
