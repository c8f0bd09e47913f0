// Stand-in for BidMachine's deep-link callback: receives the launch result.
package io.bidmachine.util;

public interface DeepLinkCallback {
    void onResult(LaunchResult result);
}
