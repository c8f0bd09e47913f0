// Stand-in for BidMachine's rendering AdPhaseParams (held by AdPhaseConfig).
package io.bidmachine.rendering.model;

public class AdPhaseParams {
}
