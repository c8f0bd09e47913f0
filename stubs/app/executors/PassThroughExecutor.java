// Stand-in for Guava's direct executor: runs each task on the calling thread.
package app.executors;

import java.util.concurrent.Executor;

public enum PassThroughExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
