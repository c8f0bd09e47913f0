// Stand-in for BidMachine's IabClickCallback.
package io.bidmachine.iab.utils;

public interface o_2 {
}
