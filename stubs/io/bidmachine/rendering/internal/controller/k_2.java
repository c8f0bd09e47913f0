// Stand-in for a BidMachine rendering object built from its controller.
package io.bidmachine.rendering.internal.controller;

public final class k_2 {
    public final c0 controller;

    public k_2(c0 controller) {
        this.controller = controller;
    }
}
