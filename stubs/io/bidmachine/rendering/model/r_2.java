// Stand-in for BidMachine's obfuscated click region.
package io.bidmachine.rendering.model;

public final class r_2 {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public r_2(int x, int y) {
        this(x, y, 0, 0);
    }

    // A point inside an area of the given size.
    public r_2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
