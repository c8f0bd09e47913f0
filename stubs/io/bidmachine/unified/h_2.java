// Stand-in for BidMachine's obfuscated unified ad callback.
package io.bidmachine.unified;

public interface h_2 {
    void onAdClicked();
}
