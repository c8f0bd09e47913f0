// Stand-in for BidMachine's tracking object.
package io.bidmachine.tracking;

import io.bidmachine.protobuf.AdExtension;

public interface f {
    AdExtension.EventConfiguration getEventConfiguration();
}
