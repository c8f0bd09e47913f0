/*
 * Callable that, when called, submits a task built from the owning SessionController, its
 * timestamp and name to the controller's worker queue, returning what submit returns.
 */
package app.crashlytics.session;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    public  final SessionController owner;
    public  final long timestamp;
    public  final String name;

    public CallableTask(SessionController owner, long timestamp, String name) {
        this.owner = owner;
        this.timestamp = timestamp;
        this.name = name;
    }



    @Override
    public final Object call() {
        return owner.worker.queue.submit(new androidx.media3.exoplayer.video.g(owner,timestamp,name ,8));
    }
}
