package app.dispatch;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's shared executors: one background thread pool, made on first use. */
public final class DispatchExecutors {
    private static ExecutorService background;

    public static synchronized Executor background() {
        if (background == null) {
            background = Executors.newCachedThreadPool();
        }
        return background;
    }
}
