// Stand-in for BidMachine's rendering FieldParams (held by AdPhaseConfig).
package io.bidmachine.rendering.model;

public class FieldParams {
}
