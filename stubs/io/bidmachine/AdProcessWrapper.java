// Stand-in for BidMachine's AdProcessWrapper: holds the ad's AdProcessCallback.
package io.bidmachine;

public class AdProcessWrapper {
    public final AdProcessCallback processCallback;

    public AdProcessWrapper(AdProcessCallback processCallback) { this.processCallback = processCallback; }
}
