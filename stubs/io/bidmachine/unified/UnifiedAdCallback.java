// Stand-in for BidMachine's UnifiedAdCallback: the ad object's callback, which keeps each engaged click it is told of.
package io.bidmachine.unified;

import com.google.protobuf.Value;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnifiedAdCallback {
    public final List<Map<String, Value>> engagedClicks = new CopyOnWriteArrayList<>();

    public void onEngagedClick(Map<String, Value> context) {
        engagedClicks.add(context);
    }
}
