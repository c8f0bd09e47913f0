// Stand-in for BidMachine's VAST TrackingEvent.
package io.bidmachine.iab.vast;

public enum TrackingEvent { creativeView, start, firstQuartile, midpoint, thirdQuartile, complete, close, skip }
