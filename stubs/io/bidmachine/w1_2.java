// Stand-in for BidMachine's obfuscated log-message supplier.
package io.bidmachine;

import io.bidmachine.utils.lazy.b_2;

/**
 * The message ignores kind; rebuilt on each get.
 */
public final class w1_2 implements b_2 {
    final Object action;
    final Object error;
    final int kind;

    public w1_2(Object action, Object error, int kind) {
        this.action = action;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public Object get() { return "Track error " + action + ": " + error; }
}
