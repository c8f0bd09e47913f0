// Stand-in for BidMachine's internal completion runnable.
package io.bidmachine;

public final class j_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public j_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
    }
}
