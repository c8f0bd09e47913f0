// Stand-in for BidMachine's rendering GestureParams (held by AdPhaseConfig).
package io.bidmachine.rendering.model;

public class GestureParams {
}
