// Stand-in for BidMachine's obfuscated URL-request callback that reports to the tracking-error URLs.
package io.bidmachine;

import java.util.List;

public final class p2_2 implements io.bidmachine.core.b_2 {
    public final List<?> errorUrls;
    public final io.bidmachine.tracking.e eventTime;

    public p2_2(List<?> errorUrls, io.bidmachine.tracking.e eventTime) {
        this.errorUrls = errorUrls;
        this.eventTime = eventTime;
    }

    @Override
    public void e(Object error) {}
}
