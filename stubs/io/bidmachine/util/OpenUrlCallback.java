// Stand-in for BidMachine's open-URL callback, a deep-link callback for URLs given as text.
package io.bidmachine.util;

public interface OpenUrlCallback extends DeepLinkCallback {
}
