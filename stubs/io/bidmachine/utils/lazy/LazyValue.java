// Stand-in for BidMachine's LazyValue: the supplier's value, computed once on first use.
package io.bidmachine.utils.lazy;

public class LazyValue {
    private final b_2 supplier;
    private boolean computed;
    private Object value;

    public LazyValue(b_2 supplier) { this.supplier = supplier; }

    public synchronized Object get() {
        if (!computed) {
            value = supplier.get();
            computed = true;
        }
        return value;
    }
}
