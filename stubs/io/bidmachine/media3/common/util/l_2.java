// Stand-in for BidMachine's internal media3 network-type listener holder.
package io.bidmachine.media3.common.util;

import java.util.concurrent.atomic.AtomicReference;

public class l_2 {
    public final AtomicReference<Object> a = new AtomicReference<>();
    public k_2 c = new k_2();
}
