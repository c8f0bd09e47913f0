// Stand-in for BidMachine's rendering SizeParams (held by AdPhaseConfig).
package io.bidmachine.rendering.model;

public class SizeParams {
}
