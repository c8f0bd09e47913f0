// Stand-in for Crashlytics' worker set: diskWriter runs tasks one at a time.
package workers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkerSet {
    public final ExecutorService diskWriter = Executors.newSingleThreadExecutor();
}
