// Stand-in for BidMachine's rendering LifecycleState (held by AdPhaseConfig).
package io.bidmachine.rendering.model;

public class LifecycleState {
}
