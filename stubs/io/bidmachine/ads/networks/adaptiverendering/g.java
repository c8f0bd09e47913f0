// Stand-in for a BidMachine lazy log message (kind 1: an unknown value): the value as text.
package io.bidmachine.ads.networks.adaptiverendering;

public final class g implements io.bidmachine.utils.lazy.b_2 {
    private final Object value;
    private final int kind;

    public g(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return String.valueOf(value);
    }
}
