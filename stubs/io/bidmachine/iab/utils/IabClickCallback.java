// Stand-in for BidMachine's IabClickCallback.
package io.bidmachine.iab.utils;

public interface IabClickCallback extends o_2 {
    void clickHandled();
}
