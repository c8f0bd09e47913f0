// Stand-in for BidMachine's coroutine task: a runnable that runs once.
package io.bidmachine.util.taskmanager;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineTask implements Runnable {
    public final AtomicBoolean isDone = new AtomicBoolean(false);

    public void runSuspending(CoroutineContext context) {
        run();
    }
}
