// Stand-in for BidMachine's launch result of a click URL or deep link.
package io.bidmachine.util;

public enum LaunchResult {
    SUCCESS,
    INVALID_URI,
    ACTIVITY_NOT_FOUND
}
