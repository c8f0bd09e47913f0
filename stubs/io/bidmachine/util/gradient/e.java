// Stand-in for BidMachine's gradient orientation.
package io.bidmachine.util.gradient;

public enum e {
    TOP_BOTTOM
}
