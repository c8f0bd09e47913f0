// Stand-in for BidMachine's cancelable runnable: runs its work unless canceled.
package io.bidmachine.util;

public abstract class CancelableRunnable implements Runnable {
    private volatile boolean canceled;

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void cancel(boolean canceled) {
        setCanceled(canceled);
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract void runTask();

    @Override
    public final void run() {
        if (!canceled) runTask();
    }
}
