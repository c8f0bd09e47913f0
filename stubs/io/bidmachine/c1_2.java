// Stand-in for BidMachine's obfuscated interstitial callback: c holds the AdProcessCallback.
package io.bidmachine;

public class c1_2 implements io.bidmachine.unified.h_2 {
    public Object c;

    @Override
    public void onAdClicked() {}
}
