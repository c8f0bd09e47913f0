// Stand-in for BidMachine's internal media3 PlayerMessage.
package io.bidmachine.media3.exoplayer;

public class p0_2 {
    public Target a_4;
    public int c;
    public Object d;
    public boolean delivered;

    public interface Target {
        void handleMessage(int type, Object payload) throws j_2;
    }

    /**
     * Only stores the flag here, whereas media3's PlayerMessage.markAsProcessed also marks the
     * message processed and wakes waiting threads with notifyAll.
     */
    public synchronized void a(boolean processed) {
        delivered = processed;
    }
}
