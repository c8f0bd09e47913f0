/*
 * ListenableTask.run calls this; it invokes the AsyncCall and settles the owner through follow or
 * fail.
 */
package futures;

import com.google.common.util.concurrent.ListenableFuture;

/** Runs an async call once and makes the owning task follow the future it answered. */
public final class InterruptibleAsyncTask implements Runnable {
    public final ListenableTask owner;
    public final AsyncCall callable;

    public InterruptibleAsyncTask(ListenableTask owner, AsyncCall callable) {
        this.owner = owner;
        this.callable = callable;
    }

    @Override
    public void run() {
        // An owner that is already done, such as a cancelled one, is not called at all.
        if (owner.isDone()) {
            return;
        }
        try {
            ListenableFuture<?> result = callable.call();
            if (result == null) {
                owner.fail(new NullPointerException("AsyncCallable.call returned null"));
            } else {
                owner.follow(result);
            }
        } catch (Throwable error) {
            // Any throwable from call, checked or not, becomes the owner's failure.
            owner.fail(error);
        }
    }
}
