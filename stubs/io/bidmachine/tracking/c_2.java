// Stand-in for BidMachine's URL tracking object: a gives the URLs of an event type.
package io.bidmachine.tracking;

import io.bidmachine.TrackEventType;
import java.util.List;

public interface c_2 extends f {
    List<String> a(TrackEventType type);
}
