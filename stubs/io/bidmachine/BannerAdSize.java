// Stand-in for BidMachine's BannerAdSize: the fixed banner sizes.
package io.bidmachine;

public enum BannerAdSize {
    Banner(320, 50), LeaderBoard(728, 90), MediumRectangle(300, 250);

    private final int width;
    private final int height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public boolean isSuitable(int width, int height) { return this.width == width && this.height == height; }

    public boolean isSuitable(BannerAdSize size) { return size == this; }
}
