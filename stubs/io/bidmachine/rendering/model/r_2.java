// Stand-in for BidMachine's obfuscated click region.
package io.bidmachine.rendering.model;

public final class r_2 {
    public final int x;
    public final int y;

    public r_2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
