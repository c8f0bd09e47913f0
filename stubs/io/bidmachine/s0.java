// Stand-in for BidMachine's obfuscated log-message supplier.
package io.bidmachine;

import io.bidmachine.utils.lazy.b_2;

public final class s0 implements b_2 {
    final Object type;
    final int kind;

    public s0(Object type, int kind) {
        this.type = type;
        this.kind = kind;
    }

    @Override
    public Object get() { return "Track event " + type; }
}
