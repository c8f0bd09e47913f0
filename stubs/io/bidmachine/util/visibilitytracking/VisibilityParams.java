// Stand-in for BidMachine's visibility-tracking parameters (held by the phase config).
package io.bidmachine.util.visibilitytracking;

public class VisibilityParams {
}
