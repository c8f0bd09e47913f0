// Stand-in for a BidMachine rendering object built from its controller.
package io.bidmachine.rendering.internal.controller;

public final class i_2 {
    public final c0 controller;

    public i_2(c0 controller) {
        this.controller = controller;
    }
}
