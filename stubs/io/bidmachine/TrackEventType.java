// Stand-in for BidMachine's TrackEventType.
package io.bidmachine;

public enum TrackEventType {
    Error(4), TrackingError(5), CrashReport(17), AnrReport(18);

    public final int actionValue;

    TrackEventType(int actionValue) { this.actionValue = actionValue; }
}
