// Stand-in for BidMachine's coroutine task manager: forgets a task once it completed.
package io.bidmachine.util.taskmanager.coroutine;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CoroutineTaskManager {
    public final Set<Runnable> tasks = ConcurrentHashMap.newKeySet();

    public void onTaskCompleted(Runnable task) {
        tasks.remove(task);
    }
}
