// Stand-in for BidMachine's outlined log-message suppliers about an animation part: 0 missing slide parts, 1 direction, 2 target, 3 timing function.
package io.bidmachine.internal;

import io.bidmachine.utils.lazy.b_2;

public final class e0_2 implements b_2 {
    private final String part;
    private final String whole;
    private final int kind;

    public e0_2(String part, String whole, int kind) {
        this.part = part;
        this.whole = whole;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return "Incomplete " + part + " effect - " + whole;
            case 1:
                return "Unsupported direction " + part + " - " + whole;
            case 2:
                return "Unsupported target " + part + " - " + whole;
            default:
                return "Unsupported timing function " + part + " - " + whole;
        }
    }
}
