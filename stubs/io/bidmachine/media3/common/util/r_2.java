// Stand-in for BidMachine's internal media3 HandlerWrapper.
package io.bidmachine.media3.common.util;

public class r_2 {
    public void c(Runnable task) {
        task.run();
    }
}
