/*
 * run gives the stored InterruptibleAsyncTask its one chance to start, and that task settles this
 * future through follow or fail. The reference is cleared after run and again when the future
 * completes.
 */
package futures;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

/** A future whose value comes from running its task; cancelling it stops the task. */
public final class ListenableTask extends AbstractFuture<Object> implements Runnable {
    public volatile InterruptibleAsyncTask task;

    @Override
    public void run() {
        // Read once into a local, as afterDone may clear the field meanwhile.
        InterruptibleAsyncTask current = task;
        if (current != null) {
            current.run();
        }
        task = null;
    }

    @SuppressWarnings("unchecked")
    boolean follow(ListenableFuture<?> future) {
        return setFuture((ListenableFuture<Object>) future);
    }

    boolean fail(Throwable error) {
        return setException(error);
    }

    @Override
    protected void afterDone() {
        task = null;
    }
}
