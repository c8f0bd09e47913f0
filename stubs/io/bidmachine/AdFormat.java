// Stand-in for BidMachine's AdFormat; Banner formats carry their size.
package io.bidmachine;

public class AdFormat {
    public static class Banner extends AdFormat {
        private final BannerAdSize bannerAdSize;

        public Banner(BannerAdSize bannerAdSize) { this.bannerAdSize = bannerAdSize; }

        public BannerAdSize getBannerAdSize() { return bannerAdSize; }
    }
}
