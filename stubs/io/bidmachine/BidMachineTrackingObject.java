// Stand-in for BidMachine's tracking object: the SDK's event tracker, which hands each event to the tracked-event log.
package io.bidmachine;

import io.bidmachine.utils.AdError;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BidMachineTrackingObject {
    public static final List<Event> TRACKED = new CopyOnWriteArrayList<>();

    public void trackEvent(TrackEventType type, long startMs, long finishMs, Object params, Object extra, AdError error) {
        TRACKED.add(new Event(type, startMs, finishMs, error));
    }

    public static final class Event {
        public final TrackEventType type;
        public final long startMs;
        public final long finishMs;
        public final AdError error;

        Event(TrackEventType type, long startMs, long finishMs, AdError error) {
            this.type = type;
            this.startMs = startMs;
            this.finishMs = finishMs;
            this.error = error;
        }
    }
}
