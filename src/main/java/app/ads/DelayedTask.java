/*
 * Runnable bound to an AdLoader2 that, depending on mode, either times out a pending load with
 * code -9100 or requests a load for the stored index.
 */
package app.ads;

public final class DelayedTask implements Runnable {
    public final AdLoader2 target;
    public final int index;
    public final int mode;

    public DelayedTask(AdLoader2 target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The timeout applies only while loading is set and requestCounter still equals
                // the index captured at creation, so a timer left over from an earlier request
                // does nothing.
                if (target.loading && target.requestCounter == index) {
                    target.preferFallback = true;
                    target.onLoadFailed(-9100);
                }
                break;
            default:
                target.requestLoad(index, "", false);
                break;
        }
    }
}
