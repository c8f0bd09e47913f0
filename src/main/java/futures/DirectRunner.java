package futures;

import java.util.concurrent.Executor;

/** Runs each task at once on the calling thread. */
public enum DirectRunner implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
