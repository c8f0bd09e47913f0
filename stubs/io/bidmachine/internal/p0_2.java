// Stand-in for BidMachine's obfuscated listener runnable.
package io.bidmachine.internal;

public final class p0_2 implements Runnable {
    public final n0_2 listener;
    public final int kind;

    public p0_2(n0_2 listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {}
}
