// Stand-in for BidMachine's OMID tracker step, under an invented package: kind 5 creates the VAST session, 6 hands over the verification scripts.
package tracking;

public final class TrackerTask implements Runnable {
    public final Object tracker;
    public final Object payload;
    public final int kind;

    public TrackerTask(Object tracker, Object payload, int kind, boolean flag) {
        this.tracker = tracker;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {}
}
